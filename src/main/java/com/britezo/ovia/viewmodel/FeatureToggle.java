/*
 * Toggle check whose isEnabled always returns true and takes no inputs.
 */
package com.britezo.ovia.viewmodel;

public abstract class FeatureToggle {
    public static boolean isEnabled() {
        return true;
    }
}
