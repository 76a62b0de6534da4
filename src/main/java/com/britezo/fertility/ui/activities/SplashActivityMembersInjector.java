/*
 * Static setters that write an injected FertilityPrefs and FertilityRepository into
 * SplashActivity's config and repository fields.
 */
package com.britezo.fertility.ui.activities;

import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.fertility.services.network.FertilityRepository;

public abstract class SplashActivityMembersInjector {
  /**
   * Each assignment replaces any earlier value.
   */
  public static void setConfig(SplashActivity instance, FertilityPrefs config) {
    instance.config = config;
  }

  public static void setRepository(SplashActivity instance, FertilityRepository repository) {
    instance.repository = repository;
  }
}
