package com.britezo.ovia.ui.fragment.more.debug;

/**
 * Hilt_DebugMaterial3PreviewsFragment.inject() casts its generatedComponent() result to this type.
 */
public interface DebugMaterial3PreviewsFragmentInjector {
  void injectFragment(DebugMaterial3PreviewsFragment fragment);
}
