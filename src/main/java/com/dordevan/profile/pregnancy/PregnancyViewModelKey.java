/*
 * Holds a fully qualified view model class name as a non-final static string.
 */
package com.dordevan.profile.pregnancy;

public abstract class PregnancyViewModelKey {
  public static String viewModelClassName =
      "com.dordevan.profile.pregnancy.PregnancyProfileViewModel";
}
