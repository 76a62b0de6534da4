/*
 * Reports ring details as enabled; isEnabled always returns true.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class RingDetailsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
