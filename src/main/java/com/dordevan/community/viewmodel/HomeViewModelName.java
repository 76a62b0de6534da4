/*
 * Exposes the fully qualified HomeViewModel class name as the static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class HomeViewModelName {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.HomeViewModel";
}
