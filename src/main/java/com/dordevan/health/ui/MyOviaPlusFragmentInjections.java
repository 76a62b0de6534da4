package com.dordevan.health.ui;

import com.britezo.ovia.application.AppPreferences;

/**
 * This class is used to inject members into the field {@link MyOviaPlusFragment#config}.
 */
public abstract class MyOviaPlusFragmentInjections {

  /**
   * Sets config directly, so that field must remain accessible from this package.
   */
  public static void injectConfig(MyOviaPlusFragment target, AppPreferences value) {
    target.config = value;
  }
}
