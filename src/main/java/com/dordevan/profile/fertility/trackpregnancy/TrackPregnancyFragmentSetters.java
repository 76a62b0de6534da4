/*
 * Static helpers that write a three-argument and a two-argument function into fields of a
 * TrackPregnancyFragment, overwriting earlier values without checks.
 */
package com.dordevan.profile.fertility.trackpregnancy;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class TrackPregnancyFragmentSetters {
  public static void setState(TrackPregnancyFragment instance, Function3 state) {
    instance.getFragmentIntent = state;
  }

  public static void setCallback(TrackPregnancyFragment instance, Function2 callback) {
    instance.getMainActivityIntent = callback;
  }
}
