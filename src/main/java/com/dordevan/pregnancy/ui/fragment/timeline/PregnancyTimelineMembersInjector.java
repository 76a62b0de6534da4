/*
 * Static setters that each write one dependency onto a PregnancyTimelineFragment field: three
 * TimelineDependencies factories, the config store, the interstitials factory, a profile intent
 * and a past-data helper.
 */
package com.dordevan.pregnancy.ui.fragment.timeline;

import android.content.Intent;

import com.britezo.ovia.utils.ViewPastDataHelper;

import app.context.PregnancyConfigStore;

import timeline.TimelineDependencies;

import interstitials.TimelineInterstitials;

/**
 * Setters assign fields directly, so these fields must stay visible to this package.
 */
public abstract class PregnancyTimelineMembersInjector{

  /**
   * The TimelinePresenterFactory argument lands in adapterFactory; field names here do not follow
   * the parameter types.
   */
  public static void setAdapterFactory(PregnancyTimelineFragment instance,
      TimelineDependencies.TimelinePresenterFactory adapterFactory) {
    instance.adapterFactory = adapterFactory;
  }

  public static void setConfiguration(PregnancyTimelineFragment instance,
      PregnancyConfigStore configuration) {
    instance.configuration = configuration;
  }

  public static void setInterstitialsControllerFactory(PregnancyTimelineFragment instance,
      TimelineInterstitials.Factory interstitialsControllerFactory) {
    instance.interstitialsControllerFactory = interstitialsControllerFactory;
  }

  /**
   * A TimelineViewModelFactory, stored in itemPresenterFactory.
   */
  public static void setItemPresenterFactory(PregnancyTimelineFragment instance,
      TimelineDependencies.TimelineViewModelFactory itemPresenterFactory) {
    instance.itemPresenterFactory = itemPresenterFactory;
  }

  /**
   * Stored as presenterFactory.
   */
  public static void setPresenterFactory(PregnancyTimelineFragment instance,
      TimelineDependencies.TimelineControllerFactory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }

  /**
   * Stores the given Intent reference itself. Like every setter here, it has no null check, and a
   * repeat call replaces the value.
   */
  public static void setProfileIntent(PregnancyTimelineFragment instance, Intent profileIntent) {
    instance.profileIntent = profileIntent;
  }

  public static void setViewPastDataHelper(PregnancyTimelineFragment instance,
      ViewPastDataHelper viewPastDataHelper) {
    instance.viewPastDataHelper = viewPastDataHelper;
  }
}
