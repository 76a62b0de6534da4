/*
 * Holds one feature check whose isEnabled method always returns true.
 */
package com.britezo.ovia.ui.fragment.settings.startweekon;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
