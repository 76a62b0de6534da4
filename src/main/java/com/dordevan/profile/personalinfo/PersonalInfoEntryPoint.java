package com.dordevan.profile.personalinfo;

public interface PersonalInfoEntryPoint {
  /**
   * Called from injectIfNeeded, at most once per fragment, on the cast result of generatedComponent().
   */
  void inject(PersonalInfoFragment fragment);
}
