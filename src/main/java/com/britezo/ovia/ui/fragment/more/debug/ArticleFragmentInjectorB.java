package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentB.inject() casts its generatedComponent() result to this type.
 */
public interface ArticleFragmentInjectorB {
  void injectFragment(DebugHelpshiftIssueFieldsFragment fragment);
}
