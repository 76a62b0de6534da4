package com.britezo.ovia.ui.fragment.more.debug;

/**
 * Hilt_SentrySettingsFragment.inject() casts its generatedComponent() result to this type.
 */
public interface SentrySettingsFragmentInjector {
  void injectFragment(SentrySettingsFragment fragment);
}
