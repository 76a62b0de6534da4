/*
 * Reports shot details as enabled; isEnabled always returns true.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class ShotDetailsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
