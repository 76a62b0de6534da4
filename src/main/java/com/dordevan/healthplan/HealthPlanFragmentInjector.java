package com.dordevan.healthplan;

/**
 * Implemented by the object that HealthPlanFragmentBase.v0() returns. injectIfNeeded casts to it
 * without a check.
 */
public interface HealthPlanFragmentInjector {
  void injectHealthPlanFragment(HealthPlanFragment fragment);
}
