/*
 * Reports pregnancy tracking as on: isEnabled returns true unconditionally.
 */
package com.dordevan.profile.fertility.trackpregnancy;

public abstract class TrackPregnancyFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
