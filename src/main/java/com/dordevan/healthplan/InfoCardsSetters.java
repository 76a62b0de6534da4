/*
 * Static helper that stores a Function1 into InfoCardsFragment's launchOviaPlus field.
 */
package com.dordevan.healthplan;

import kotlin.jvm.functions.Function1;

public abstract class InfoCardsSetters {
  public static void setLaunchOviaPlus(InfoCardsFragment instance,
      Function1 value) {
    instance.launchOviaPlus = value;
  }
}
