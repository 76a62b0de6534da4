/*
 * Keeps the same EmailVerificationViewModel class name as EmailVerificationViewModelClass, in a
 * separate field.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification;

public abstract class EmailVerificationViewModelName {
    public static String viewModelClassName = "com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationViewModel";
}
