package com.dordevan.profile.fertility.trackpregnancy;

import content.AnimatedVisibilityContent;

import kotlin.jvm.functions.Function2;

/**
 * Both setters write the fragment's fields directly, replacing any earlier values without null
 * checks.
 */
public abstract class TrackPregnancyFragmentSetters {
  public static void setState(TrackPregnancyFragment instance, AnimatedVisibilityContent state) {
    instance.fragmentIntent = state;
  }

  public static void setCallback(TrackPregnancyFragment instance, Function2 callback) {
    instance.mainActivityIntent = callback;
  }
}
