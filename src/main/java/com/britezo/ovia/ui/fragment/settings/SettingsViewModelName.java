/*
 * Keeps the same SettingsViewModel class name as SettingsViewModelClass, in a separate field.
 */
package com.britezo.ovia.ui.fragment.settings;

public abstract class SettingsViewModelName {
    public static String viewModelClassName = "com.britezo.ovia.ui.fragment.settings.SettingsViewModel";
}
