package com.britezo.ovia.ui.fragment.more.debug;

/**
 * Hilt_DebugMoreFragment.inject() casts its generatedComponent() result to this type.
 */
public interface DebugMoreFragmentInjector {
  void injectFragment(DebugMoreFragment fragment);
}
