/*
 * Static setter that assigns the config preferences onto a MoreFragment field.
 */
package com.britezo.fertility.ui.fragments;

import com.britezo.fertility.application.FertilityPrefs;

public abstract class MoreFieldInjector {
  public static void injectConfig(MoreFragment instance,
      FertilityPrefs config) {
    instance.config = config;
  }
}
