/*
 * Same OviaLoginInterstitialViewModel class name string as OviaLoginInterstitialViewModelKey
 * holds.
 */
package com.britezo.fertility.ui.activities;

public abstract class OviaLoginInterstitialViewModelName {
  public static String className = "com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModel";
}
