/*
 * Static helpers that write a three-argument and a two-argument function into fields of a
 * PostpartumInfoFragment, overwriting earlier values unchecked.
 */
package com.dordevan.profile.fertility.postpartum;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class PostpartumFragmentSetters {
  public static void setState(PostpartumInfoFragment instance, Function3 state) {
    instance.getFragmentIntent = state;
  }

  public static void setCallback(PostpartumInfoFragment instance, Function2 callback) {
    instance.getMainActivityIntent = callback;
  }
}
