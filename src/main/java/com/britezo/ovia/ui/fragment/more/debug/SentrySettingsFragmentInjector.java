package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentF.inject() casts its generatedComponent() result to this type.
 */
public interface SentrySettingsFragmentInjector {
  void injectFragment(SentrySettingsFragment fragment);
}
