/*
 * Feature switch whose isEnabled check always returns true.
 */
package com.dordevan.profile.healthconditions;

public abstract class HealthConditionsFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
