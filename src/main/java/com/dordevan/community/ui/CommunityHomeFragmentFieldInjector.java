/*
 * Static setter that assigns the given AppPreferences straight to a CommunityHomeFragment's
 * appPreferences field.
 */
package com.dordevan.community.ui;

import com.britezo.ovia.application.AppPreferences;

public abstract class CommunityHomeFragmentFieldInjector {
  public static void setAppPreferences(CommunityHomeFragment instance,
      AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
