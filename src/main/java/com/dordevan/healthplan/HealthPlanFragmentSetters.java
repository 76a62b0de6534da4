package com.dordevan.healthplan;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function1;

public abstract class HealthPlanFragmentSetters {
  /**
   * This method sets config, which must be visible within this package.
   */
  public static void injectConfig(HealthPlanFragment instance, AppPreferences value) {
    instance.config = value;
  }

  /**
   * This writes launchSecureAccess. Function1 is raw, so the argument types are not checked here.
   */
  public static void injectLaunchSecureAccess(HealthPlanFragment instance,
      Function1 value) {
    instance.launchSecureAccess = value;
  }
}
