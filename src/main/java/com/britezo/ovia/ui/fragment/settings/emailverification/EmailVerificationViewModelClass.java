/*
 * Holds the fully qualified EmailVerificationViewModel class name in a reassignable static field.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification;

public abstract class EmailVerificationViewModelClass {
    public static String viewModelClassName = "com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationViewModel";
}
