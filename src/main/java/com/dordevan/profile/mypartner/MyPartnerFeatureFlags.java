/*
 * Feature switch whose isEnabled check always returns true.
 */
package com.dordevan.profile.mypartner;

public abstract class MyPartnerFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
