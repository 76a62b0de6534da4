/*
 * Holds the view model's fully qualified class name in a mutable static field.
 */
package com.dordevan.profile.fertility.trackpregnancy;

public abstract class TrackPregnancyViewModelNames {
  public static String className = "com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyViewModel";
}
