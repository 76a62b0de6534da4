/*
 * isEnabled() returns the constant true, so any check on it always passes.
 */
package com.britezo.ovia.ui.fragment.doctorprovider;

public abstract class DoctorProviderFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
