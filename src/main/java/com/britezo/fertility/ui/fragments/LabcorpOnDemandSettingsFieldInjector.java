/*
 * Static setters that assign the config and repository fields directly on a
 * LabcorpOnDemandSettingsFragment, with no null check, so a null argument is stored as is.
 */
package com.britezo.fertility.ui.fragments;

import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.ovia.network.OviaRepository;

public abstract class LabcorpOnDemandSettingsFieldInjector {
  public static void injectConfig(LabcorpOnDemandSettingsFragment instance,
      FertilityPrefs config) {
    instance.config = config;
  }

  public static void injectRepository(LabcorpOnDemandSettingsFragment instance, OviaRepository repository)
      {
    instance.repository = repository;
  }
}
