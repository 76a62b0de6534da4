/*
 * Static helpers that write a state value and a callback straight into fields of a
 * MyCycleFragment, overwriting earlier values without null checks.
 */
package com.dordevan.profile.fertility.mycycle;

import content.AnimatedVisibilityContent;

import kotlin.jvm.functions.Function2;

public abstract class MyCycleFragmentSetters {
  public static void setState(MyCycleFragment instance, AnimatedVisibilityContent state) {
    instance.fragmentIntent = state;
  }

  public static void setCallback(MyCycleFragment instance, Function2 callback) {
    instance.mainActivityIntent = callback;
  }
}
