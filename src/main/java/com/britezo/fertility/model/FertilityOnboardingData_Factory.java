/*
 * Supplies FertilityOnboardingData objects through the javax.inject Provider interface. Both get
 * and newInstance build a new object on every call, while create always returns one shared
 * factory.
 */
package com.britezo.fertility.model;

import javax.inject.Provider;

public final class FertilityOnboardingData_Factory implements Provider<FertilityOnboardingData> {
  @Override
  public FertilityOnboardingData get() {
    return newInstance();
  }

  public static FertilityOnboardingData_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FertilityOnboardingData newInstance() {
    return new FertilityOnboardingData();
  }

  /**
   * The holder class defers building the shared factory until create first reads INSTANCE, and
   * class initialization makes that happen once.
   */
  private static final class InstanceHolder {
    private static final FertilityOnboardingData_Factory INSTANCE = new FertilityOnboardingData_Factory();
  }
}
