package com.dordevan.duedate.ui;

import com.britezo.ovia.application.AppPreferences;

/**
 * This class is used to inject members into the field {@link DueDateFragment#config}.
 */
public abstract class DueDateFragmentInjections {

  /**
   * Assigns the field directly, so config must stay visible to this package.
   */
  public static void injectConfig(DueDateFragment target, AppPreferences value) {
    target.config = value;
  }
}
