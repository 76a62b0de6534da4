/*
 * Reports the FentaVia feature as enabled; isEnabled always returns true.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class FentaViaFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
