/*
 * Reports the email settings feature as on; isEnabled always returns true.
 */
package com.britezo.ovia.ui.fragment.settings.email;

public abstract class EmailSettingsFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
