/*
 * Keeps the same EmailSettingsViewModel class name in a separate static field.
 */
package com.britezo.ovia.ui.fragment.settings.email;

public abstract class EmailSettingsViewModelName {
    public static String viewModelClassName = "com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModel";
}
