package com.dordevan.pregnancy.ui.fragment.timeline;

import android.content.Intent;

import com.britezo.ovia.utils.ViewPastDataHelper;

import app.context.PregnancyConfigStore;

import timeline.TimelineDependencies;

import interstitials.TimelineInterstitials;

/**
 * Setters assign fields directly, so these fields must stay visible to this package. Parameter
 * names don't match the fields they fill, so each setter's target field is what matters.
 */
public abstract class PregnancyTimelineMembersInjector{

  public static void setTimelineStore(PregnancyTimelineFragment instance,
      TimelineDependencies.TimelinePresenterFactory timelineStore) {
    instance.adapterFactory = timelineStore;
  }

  /**
   * The value goes into configuration, not an analytics field.
   */
  public static void setAnalyticsTracker(PregnancyTimelineFragment instance,
      PregnancyConfigStore analyticsTracker) {
    instance.configuration = analyticsTracker;
  }

  public static void setNavigator(PregnancyTimelineFragment instance,
      TimelineInterstitials.Factory navigator) {
    instance.interstitialsControllerFactory = navigator;
  }

  /**
   * Stored as itemPresenterFactory.
   */
  public static void setHeaderFormatter(PregnancyTimelineFragment instance,
      TimelineDependencies.TimelineViewModelFactory headerFormatter) {
    instance.itemPresenterFactory = headerFormatter;
  }

  /**
   * Stored as presenterFactory.
   */
  public static void setItemFormatter(PregnancyTimelineFragment instance,
      TimelineDependencies.TimelineControllerFactory itemFormatter) {
    instance.presenterFactory = itemFormatter;
  }

  /**
   * Stored as profileIntent.
   */
  public static void setLaunchIntent(PregnancyTimelineFragment instance, Intent launchIntent) {
    instance.profileIntent = launchIntent;
  }

  public static void setPastDataHelper(PregnancyTimelineFragment instance,
      ViewPastDataHelper pastDataHelper) {
    instance.viewPastDataHelper = pastDataHelper;
  }
}
