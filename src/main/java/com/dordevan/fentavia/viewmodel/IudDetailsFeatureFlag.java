/*
 * Reports IUD details as enabled; isEnabled always returns true.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class IudDetailsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
