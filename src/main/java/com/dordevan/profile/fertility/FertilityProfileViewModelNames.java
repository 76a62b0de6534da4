/*
 * Holds the view model's fully qualified class name in a mutable static field.
 */
package com.dordevan.profile.fertility;

public abstract class FertilityProfileViewModelNames {
  public static String className = "com.dordevan.profile.fertility.FertilityProfileViewModel";
}
