package com.dordevan.healthplan;

/**
 * Implemented by the object that HealthPlanFragmentBase.generatedComponent() returns. injectIfNeeded casts to it
 * without a check.
 */
public interface HealthPlanFragmentInjector {
  void injectHealthPlanFragment(HealthPlanFragment fragment);
}
