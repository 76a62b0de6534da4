package com.britezo.ovia.ui.fragment.more.debug;

/**
 * Hilt_DebugInterstitialsFragment.inject() casts its generatedComponent() result to this type.
 */
public interface DebugInterstitialsFragmentInjector {
  void injectFragment(DebugInterstitialsFragment fragment);
}
