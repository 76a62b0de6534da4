package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentB.inject() casts its v0() result to this type.
 */
public interface ArticleFragmentInjectorB {
  void injectFragment(DebugHelpshiftIssueFieldsFragment fragment);
}
