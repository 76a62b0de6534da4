/*
 * Holds the view model's fully qualified class name in a mutable static field.
 */
package com.dordevan.profile.fertility.postpartum;

public abstract class PostpartumViewModelNames {
  public static String className = "com.dordevan.profile.fertility.postpartum.PostpartumViewModel";
}
