package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltPreferenceFragment.inject() casts its v0() result to this type.
 */
public interface SymptomsFragmentInjector {
  void injectFragment(DebugMoreFragment fragment);
}
