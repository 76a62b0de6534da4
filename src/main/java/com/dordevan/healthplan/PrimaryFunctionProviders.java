package com.dordevan.healthplan;

import dl.d_2;
import dl.e_2;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function2;

public abstract class PrimaryFunctionProviders implements e_2 {
  public static Function2 providePrimaryFunction(
      HealthPlanLauncher obj, AppPreferences config) {
    // The result of d_2.c is cast to Function2. Any other type throws ClassCastException when this
    // runs.
    return (Function2) d_2.c(obj.createIntentFunction(config));
  }
}
