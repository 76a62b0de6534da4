package com.dordevan.healthplan;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function2;

public abstract class SecondaryFunctionProviders implements Provider {
  public static Function2 provideSecondaryFunction(
      HealthPlanLauncher launcher, AppPreferences config) {
    // This uses createLaunchFunction, not createIntentFunction. A result from Preconditions.checkNotNullFromProvides that is not a
    // Function2 makes the cast throw.
    return (Function2) Preconditions.checkNotNullFromProvides(launcher.createLaunchFunction(config));
  }
}
