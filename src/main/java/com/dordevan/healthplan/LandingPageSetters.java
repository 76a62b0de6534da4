/*
 * Static helper that stores AppPreferences into HealthPlanLandingPageFragment's config field,
 * assigning it directly.
 */
package com.dordevan.healthplan;

import com.britezo.ovia.application.AppPreferences;

public abstract class LandingPageSetters {
  public static void injectConfig(HealthPlanLandingPageFragment instance,
      AppPreferences value) {
    instance.config = value;
  }
}
