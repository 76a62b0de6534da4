/*
 * Reports a flag that is fixed on: isEnabled always returns true.
 */
package com.britezo.ovia.ui.fragment.more.debug;

public abstract class FeatureFlags {

  public static boolean isEnabled() {
    return true;
  }
}
