package com.dordevan.profile.healthconditions;

public interface HealthConditionsEntryPoint {
  /**
   * Called from injectIfNeeded, at most once per fragment, on the cast result of v0().
   */
  void inject(HealthConditionsFragment fragment);
}
