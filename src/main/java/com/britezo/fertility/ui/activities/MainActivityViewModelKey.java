/*
 * Holds MainActivityViewModel's fully qualified class name as a plain string.
 */
package com.britezo.fertility.ui.activities;

public abstract class MainActivityViewModelKey {
  public static String className = "com.britezo.fertility.ui.activities.MainActivityViewModel";
}
