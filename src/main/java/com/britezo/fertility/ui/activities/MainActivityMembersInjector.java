/*
 * Static setters that write injected values straight into MainActivity's config,
 * viewPastDataHelper and navigator fields, one setter per field.
 */
package com.britezo.fertility.ui.activities;

import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.ovia.utils.ViewPastDataHelper;

import navigation.TabState;

public abstract class MainActivityMembersInjector {
  /**
   * Each setter overwrites its field with no null check, so passing null clears it.
   */
  public static void setConfig(MainActivity instance, FertilityPrefs config) {
    instance.config = config;
  }

  public static void setViewPastDataHelper(MainActivity instance,
      ViewPastDataHelper viewPastDataHelper) {
    instance.viewPastDataHelper = viewPastDataHelper;
  }

  public static void setNavigator(MainActivity instance, TabState navigator) {
    instance.navigator = navigator;
  }
}
