package com.dordevan.healthplan;

import dl.d_2;
import dl.e_2;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function2;

public abstract class SecondaryFunctionProviders implements e_2 {
  public static Function2 provideSecondaryFunction(
      HealthPlanLauncher obj, AppPreferences config) {
    // This uses createLaunchFunction, not createIntentFunction. A result from d_2.c that is not a
    // Function2 makes the cast throw.
    return (Function2) d_2.c(obj.createLaunchFunction(config));
  }
}
