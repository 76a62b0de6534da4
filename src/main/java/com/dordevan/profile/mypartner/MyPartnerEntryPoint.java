package com.dordevan.profile.mypartner;

public interface MyPartnerEntryPoint {
  /**
   * Called from injectIfNeeded, at most once per fragment, on the cast result of generatedComponent().
   */
  void inject(MyPartnerFragment fragment);
}
