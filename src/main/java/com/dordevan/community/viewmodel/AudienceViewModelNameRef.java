/*
 * Holds the same AudienceViewModel qualified class name in static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class AudienceViewModelNameRef {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.AudienceViewModel";
}
