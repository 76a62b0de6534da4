/*
 * Reports the feature as on unconditionally: isEnabled always returns true.
 */
package com.dordevan.ralrimex.viewmodel;

public abstract class BabyNamesFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
