package com.dordevan.profile.fertility.postpartum;

import content.AnimatedVisibilityContent;

import kotlin.jvm.functions.Function2;

/**
 * Both setters write the fragment's fields directly, replacing earlier values without null checks.
 */
public abstract class PostpartumFragmentSetters {
  public static void setState(PostpartumInfoFragment instance, AnimatedVisibilityContent state) {
    instance.fragmentIntent = state;
  }

  public static void setCallback(PostpartumInfoFragment instance, Function2 callback) {
    instance.mainActivityIntent = callback;
  }
}
