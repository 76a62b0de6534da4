package com.britezo.fertility.ui.activities;

import com.britezo.fertility.application.FertilityPrefs;

import tracking.ActivityTracker;

/**
 * Static setters writing injected values into FragmentHolderActivity fields. The ActivityTracker
 * is stored in profileFragment.
 */
public abstract class FragmentHolderActivityMembersInjector {
  public static void setApplication(FragmentHolderActivity instance,
      FertilityPrefs application) {
    instance.configuration = application;
  }

  public static void setActivityTracker(FragmentHolderActivity instance,
      ActivityTracker activityTracker) {
    instance.profileFragment = activityTracker;
  }
}
