/*
 * Static setters assign each dependency straight into YourPrivacyFragment's fields. A repeat call
 * overwrites the earlier value, and a null argument is stored as given; the oviaConfig setter
 * takes an AppPreferences.
 */
package com.britezo.ovia.ui.fragment;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.OviaRestService;

import app.config.RemoteConfig;

public abstract class YourPrivacyFieldInjector {
  public static void injectOviaConfig(YourPrivacyFragment instance, AppPreferences oviaConfig) {
    instance.oviaConfig = oviaConfig;
  }

  /**
   * Stores the RemoteConfig argument in remoteConfig.
   */
  public static void injectRemoteConfig(YourPrivacyFragment instance,
      RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectRestService(YourPrivacyFragment instance, OviaRestService restService) {
    instance.restService = restService;
  }
}
