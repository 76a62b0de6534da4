/*
 * Holds the fully qualified login view model class name in a static field.
 */
package com.dordevan.welcome.viewmodel;

public abstract class LoginViewModelAltClassName {
   public static String viewModelClassName = "com.dordevan.welcome.viewmodel.LoginViewModel";
}
