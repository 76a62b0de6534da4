/*
 * Static setter that assigns the given AppPreferences straight to a CommunityAudienceFragment's
 * config field.
 */
package com.dordevan.community.ui;

import com.britezo.ovia.application.AppPreferences;

public abstract class CommunityAudienceFragmentFieldInjector {
  public static void setConfig(CommunityAudienceFragment instance,
      AppPreferences appPreferences) {
    instance.config = appPreferences;
  }
}
