/*
 * Holds the fully qualified welcome view model class name in a static field.
 */
package com.dordevan.welcome.viewmodel;

public abstract class WelcomeViewModelAltClassName {
   public static String viewModelClassName = "com.dordevan.welcome.viewmodel.WelcomeViewModel";
}
