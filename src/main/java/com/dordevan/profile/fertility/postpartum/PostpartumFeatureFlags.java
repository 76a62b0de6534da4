/*
 * Reports the postpartum feature as on: isEnabled returns true unconditionally.
 */
package com.dordevan.profile.fertility.postpartum;

public abstract class PostpartumFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
