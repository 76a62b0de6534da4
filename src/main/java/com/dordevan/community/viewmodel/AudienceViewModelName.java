/*
 * Exposes the fully qualified AudienceViewModel class name as the static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class AudienceViewModelName {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.AudienceViewModel";
}
