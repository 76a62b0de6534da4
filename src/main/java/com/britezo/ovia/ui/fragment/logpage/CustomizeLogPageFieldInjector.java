/*
 * Static setters assign AppPreferences and OviaRestService directly into
 * CustomizeLogPageFragment's configuration and restService fields; a later call overwrites the
 * earlier value.
 */
package com.britezo.ovia.ui.fragment.logpage;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.OviaRestService;

public abstract class CustomizeLogPageFieldInjector {
  public static void injectConfiguration(CustomizeLogPageFragment instance,
      AppPreferences oviaConfig) {
    instance.configuration = oviaConfig;
  }

  public static void injectRestService(CustomizeLogPageFragment instance,
      OviaRestService restService) {
    instance.restService = restService;
  }
}
