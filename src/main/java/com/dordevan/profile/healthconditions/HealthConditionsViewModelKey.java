/*
 * Holds a fully qualified view model class name as a non-final static string.
 */
package com.dordevan.profile.healthconditions;

public abstract class HealthConditionsViewModelKey {
  public static String viewModelClassName =
      "com.dordevan.profile.healthconditions.HealthConditionsViewModel";
}
