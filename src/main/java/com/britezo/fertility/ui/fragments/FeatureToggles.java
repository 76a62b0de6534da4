/*
 * Single switch whose isEnabled check always reports true.
 */
package com.britezo.fertility.ui.fragments;

public abstract class FeatureToggles {
  public static boolean isEnabled() {
    return true;
  }
}
