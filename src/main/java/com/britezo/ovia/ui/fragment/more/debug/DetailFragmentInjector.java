package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentF.inject() casts its generatedComponent() result to this type.
 */
public interface DetailFragmentInjector {
  void injectFragment(SentrySettingsFragment fragment);
}
