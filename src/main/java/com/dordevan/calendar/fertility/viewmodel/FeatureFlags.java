/*
 * Reports a feature flag that is fixed on: isEnabled always returns true.
 */
package com.dordevan.calendar.fertility.viewmodel;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
