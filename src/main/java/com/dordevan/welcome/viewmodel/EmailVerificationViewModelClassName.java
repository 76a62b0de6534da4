/*
 * Stores the email verification view model's fully qualified class name as a static string.
 */
package com.dordevan.welcome.viewmodel;

public abstract class EmailVerificationViewModelClassName {
   public static String viewModelClassName = "com.dordevan.welcome.viewmodel.EmailVerificationViewModel";
}
