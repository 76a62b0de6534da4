package com.dordevan.healthplan;

/**
 * Implemented by the object that HealthPlanVerificationFailedFragmentBase.generatedComponent() returns. That class casts to this
 * interface without checking first.
 */
public interface HealthPlanVerificationFailedFragmentInjector {
  void injectHealthPlanVerificationFailedFragment(HealthPlanVerificationFailedFragment fragment);
}
