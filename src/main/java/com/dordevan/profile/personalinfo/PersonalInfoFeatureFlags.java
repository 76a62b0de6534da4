/*
 * Feature switch whose isEnabled check always returns true.
 */
package com.dordevan.profile.personalinfo;

public abstract class PersonalInfoFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
