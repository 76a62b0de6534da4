/*
 * Stores the login view model's fully qualified class name as a static string.
 */
package com.dordevan.welcome.viewmodel;

public abstract class LoginViewModelClassName {
   public static String viewModelClassName = "com.dordevan.welcome.viewmodel.LoginViewModel";
}
