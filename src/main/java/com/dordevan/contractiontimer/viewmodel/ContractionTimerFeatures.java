/*
 * Feature flag holder whose isEnabled check always reports the feature as on.
 */
package com.dordevan.contractiontimer.viewmodel;

public abstract class ContractionTimerFeatures {

  public static boolean isEnabled() {
    return true;
  }
}
