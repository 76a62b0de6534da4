package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentC.inject() casts its v0() result to this type.
 */
public interface InsightsFragmentInjector {
  void injectFragment(DebugInterstitialsFragment fragment);
}
