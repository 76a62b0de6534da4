/*
 * Holds the fully qualified forgot-password view model class name in a static field.
 */
package com.dordevan.welcome.viewmodel;

public abstract class ForgotPasswordViewModelAltClassName {
   public static String viewModelClassName = "com.dordevan.welcome.viewmodel.ForgotPasswordViewModel";
}
