/*
 * Reports the my-cycle feature as on: isEnabled returns true unconditionally.
 */
package com.dordevan.profile.fertility.mycycle;

public abstract class MyCycleFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
