/*
 * Static setters store an AppPreferences into BaseDoctorProviderFragment's config field and an
 * OviaRestService into its restService field, by direct assignment.
 */
package com.britezo.ovia.ui.fragment.doctorprovider;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.OviaRestService;

public abstract class BaseDoctorProviderFieldInjector {
  public static void injectConfig(BaseDoctorProviderFragment instance,
      AppPreferences oviaConfig) {
    instance.config = oviaConfig;
  }

  public static void injectRestService(BaseDoctorProviderFragment instance,
      OviaRestService restService) {
    instance.restService = restService;
  }
}
