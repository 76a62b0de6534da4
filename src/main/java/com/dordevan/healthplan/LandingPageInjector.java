package com.dordevan.healthplan;

/**
 * Implemented by the object that LandingPageFragmentBase.generatedComponent() returns. The base class casts to it
 * unchecked.
 */
public interface LandingPageInjector {
  void injectLandingPage(HealthPlanLandingPageFragment fragment);
}
