package com.britezo.fertility.ui.fragments;

/**
 * Fills injected members of a CustomizeLogPageFragment, once per instance.
 */
public interface FragmentInjector {
  void injectFragment(CustomizeLogPageFragment customizeLogPageFragment);
}
