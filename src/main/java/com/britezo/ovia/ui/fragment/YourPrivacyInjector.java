package com.britezo.ovia.ui.fragment;

/**
 * BaseYourPrivacyFragment.inject() casts the v0() result to this type.
 */
public interface YourPrivacyInjector {
  void injectYourPrivacyFragment(YourPrivacyFragment fragment);
}
