/*
 * Reports the fertility feature as on: isEnabled returns true unconditionally.
 */
package com.dordevan.profile.fertility;

public abstract class FertilityFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
