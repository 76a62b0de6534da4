/*
 * Reports the pill pack feature as enabled; isEnabled always returns true.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class YourPillPackFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
