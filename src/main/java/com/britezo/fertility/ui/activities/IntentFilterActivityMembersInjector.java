/*
 * Static setter that stores an injected FertilityPrefs in an IntentFilterActivity's config field.
 */
package com.britezo.fertility.ui.activities;

import com.britezo.fertility.application.FertilityPrefs;

public abstract class IntentFilterActivityMembersInjector {
  public static void setConfig(IntentFilterActivity instance, FertilityPrefs config) {
    instance.config = config;
  }
}
