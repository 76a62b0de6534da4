package com.britezo.ovia.ui.fragment;

/**
 * BaseYourPrivacyFragment.inject() casts the generatedComponent() result to this type.
 */
public interface YourPrivacyInjector {
  void injectYourPrivacyFragment(YourPrivacyFragment fragment);
}
