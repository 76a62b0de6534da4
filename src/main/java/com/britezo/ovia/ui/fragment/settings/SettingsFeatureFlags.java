/*
 * Reports the settings feature as on; isEnabled always returns true.
 */
package com.britezo.ovia.ui.fragment.settings;

public abstract class SettingsFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
