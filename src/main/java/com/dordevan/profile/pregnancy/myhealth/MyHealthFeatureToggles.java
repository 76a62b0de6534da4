/*
 * isEnabled always returns true; it reads no state or input.
 */
package com.dordevan.profile.pregnancy.myhealth;

public abstract class MyHealthFeatureToggles {
  public static boolean isEnabled() {
    return true;
  }

}
