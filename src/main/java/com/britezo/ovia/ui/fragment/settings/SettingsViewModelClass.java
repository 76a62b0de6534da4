/*
 * Holds the fully qualified SettingsViewModel class name in a reassignable static field.
 */
package com.britezo.ovia.ui.fragment.settings;

public abstract class SettingsViewModelClass {
    public static String viewModelClassName = "com.britezo.ovia.ui.fragment.settings.SettingsViewModel";
}
