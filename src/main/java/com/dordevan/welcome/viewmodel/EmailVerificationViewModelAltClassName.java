/*
 * Holds the fully qualified email verification view model class name in a static field.
 */
package com.dordevan.welcome.viewmodel;

public abstract class EmailVerificationViewModelAltClassName {
   public static String viewModelClassName = "com.dordevan.welcome.viewmodel.EmailVerificationViewModel";
}
