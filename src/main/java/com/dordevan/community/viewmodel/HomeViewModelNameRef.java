/*
 * Holds the same HomeViewModel qualified class name in static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class HomeViewModelNameRef {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.HomeViewModel";
}
