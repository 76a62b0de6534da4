/*
 * Static setter that stores an AppPreferences into a SentrySettingsFragment's config field,
 * replacing any earlier value.
 */
package com.britezo.ovia.ui.fragment.more.debug;

import com.britezo.ovia.application.AppPreferences;

public abstract class SentrySettingsFragmentInjectors {
  public static void injectConfig(SentrySettingsFragment instance, AppPreferences _config) {
    instance.config = _config;
  }
}
