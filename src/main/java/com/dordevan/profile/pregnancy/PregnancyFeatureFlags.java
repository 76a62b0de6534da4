/*
 * Feature switch whose isEnabled check always returns true.
 */
package com.dordevan.profile.pregnancy;

public abstract class PregnancyFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
