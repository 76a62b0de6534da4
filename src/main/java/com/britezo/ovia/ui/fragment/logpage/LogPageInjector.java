package com.britezo.ovia.ui.fragment.logpage;

/**
 * BaseCustomizeLogPageFragment.inject() casts the v0() result to this interface.
 */
public interface LogPageInjector {
  void injectLogPageFragment(CustomizeLogPageFragment customizeLogPageFragment);
}
