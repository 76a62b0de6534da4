package com.britezo.ovia.ui.fragment.logpage;

/**
 * BaseCustomizeLogPageFragment.inject() casts the generatedComponent() result to this interface.
 */
public interface CustomizeLogPageFragmentInjector {
  void injectLogPageFragment(CustomizeLogPageFragment customizeLogPageFragment);
}
