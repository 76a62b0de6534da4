package com.dordevan.profile.healthconditions;

public interface HealthConditionsEntryPoint {
  /**
   * Called from injectIfNeeded, at most once per fragment, on the cast result of generatedComponent().
   */
  void inject(HealthConditionsFragment fragment);
}
