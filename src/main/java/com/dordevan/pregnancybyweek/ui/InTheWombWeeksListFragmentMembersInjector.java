/*
 * Static setter that stores an AppPreferences in an InTheWombWeeksListFragment's config field,
 * replacing any earlier value.
 */
package com.dordevan.pregnancybyweek.ui;

import com.britezo.ovia.application.AppPreferences;

public abstract class InTheWombWeeksListFragmentMembersInjector {
  public static void setConfig(InTheWombWeeksListFragment instance,
      AppPreferences config) {
    instance.config = config;
  }
}
