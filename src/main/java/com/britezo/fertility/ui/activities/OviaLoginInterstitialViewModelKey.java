/*
 * Holds OviaLoginInterstitialViewModel's fully qualified class name as a plain string.
 */
package com.britezo.fertility.ui.activities;

public abstract class OviaLoginInterstitialViewModelKey {
  public static String className = "com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModel";
}
