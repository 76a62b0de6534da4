/*
 * isEnabled always returns true; it reads no state or input.
 */
package com.dordevan.profile.pregnancy.mybaby;

public abstract class FeatureToggles {
  public static boolean isEnabled() {
    return true;
  }

}
