package com.britezo.fertility.ui.fragments;

/**
 * Fills injected members of the fertility MoreFragment, once per instance.
 */
public interface FragmentInjector {
  void injectFragment(MoreFragment moreFragment);
}
