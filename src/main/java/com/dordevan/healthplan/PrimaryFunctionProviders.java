package com.dordevan.healthplan;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function2;

public abstract class PrimaryFunctionProviders implements Provider {
  public static Function2 providePrimaryFunction(
      HealthPlanLauncher launcher, AppPreferences config) {
    // The result of Preconditions.checkNotNullFromProvides is cast to Function2. Any other type throws ClassCastException when this
    // runs.
    return (Function2) Preconditions.checkNotNullFromProvides(launcher.createIntentFunction(config));
  }
}
