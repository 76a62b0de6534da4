package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentC.inject() casts its generatedComponent() result to this type.
 */
public interface InsightsFragmentInjector {
  void injectFragment(DebugInterstitialsFragment fragment);
}
