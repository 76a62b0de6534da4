/*
 * Supplies PregnancyOnboardingData for Dagger: get and newInstance build a fresh object on each
 * call, while create returns one shared factory.
 */
package com.dordevan.pregnancy.model;

import dagger.internal.Factory;

public final class PregnancyOnboardingData_Factory implements Factory {
  @Override
  public PregnancyOnboardingData get() {
    return newInstance();
  }

  public static PregnancyOnboardingData_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PregnancyOnboardingData newInstance() {
    return new PregnancyOnboardingData();
  }

  /**
   * The holder class delays building the shared factory until create first runs, relying on the
   * JVM initializing the class once.
   */
  private static final class InstanceHolder {
    static final PregnancyOnboardingData_Factory INSTANCE = new PregnancyOnboardingData_Factory();
  }
}
