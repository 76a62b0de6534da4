/*
 * Holds the fully qualified registration view model class name in a static field.
 */
package com.dordevan.welcome.viewmodel;

public abstract class RegistrationViewModelAltClassName {
   public static String viewModelClassName = "com.dordevan.welcome.viewmodel.RegistrationViewModel";
}
