/*
 * Static setters that store an AppPreferences and an InAppReviewPeriods into an
 * AppLaunchTrackerFragment's fields, each replacing any earlier value.
 */
package com.britezo.ovia.ui.fragment.more.debug;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.timeline.datasource.InAppReviewPeriods;

public abstract class AppLaunchTrackerFragmentInjectors {
  public static void injectConfig(AppLaunchTrackerFragment instance, AppPreferences _config) {
    instance.config = _config;
  }

  /**
   * A null instance throws NullPointerException.
   */
  public static void injectReviewPeriods(AppLaunchTrackerFragment instance,
      InAppReviewPeriods _reviewPeriods) {
    instance.reviewPeriods = _reviewPeriods;
  }
}
