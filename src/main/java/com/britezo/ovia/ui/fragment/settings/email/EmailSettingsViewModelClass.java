/*
 * Holds the fully qualified EmailSettingsViewModel class name in a reassignable static field.
 */
package com.britezo.ovia.ui.fragment.settings.email;

public abstract class EmailSettingsViewModelClass {
    public static String viewModelClassName = "com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModel";
}
