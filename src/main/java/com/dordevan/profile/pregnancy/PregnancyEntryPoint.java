package com.dordevan.profile.pregnancy;

public interface PregnancyEntryPoint {
  /**
   * Called from injectIfNeeded, at most once per fragment, on the cast result of generatedComponent().
   */
  void inject(PregnancyProfileFragment fragment);
}
