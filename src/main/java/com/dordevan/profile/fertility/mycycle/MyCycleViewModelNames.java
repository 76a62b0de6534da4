/*
 * Holds the view model's fully qualified class name in a mutable static field.
 */
package com.dordevan.profile.fertility.mycycle;

public abstract class MyCycleViewModelNames {
  public static String className = "com.dordevan.profile.fertility.mycycle.MyCycleViewModel";
}
