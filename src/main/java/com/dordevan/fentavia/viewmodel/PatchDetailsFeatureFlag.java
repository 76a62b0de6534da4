/*
 * Reports patch details as enabled; isEnabled always returns true.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class PatchDetailsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
