package com.britezo.ovia.ui.fragment.more.debug;

/**
 * Hilt_DebugHelpshiftIssueFieldsFragment.inject() casts its generatedComponent() result to this type.
 */
public interface DebugHelpshiftIssueFieldsFragmentInjector {
  void injectFragment(DebugHelpshiftIssueFieldsFragment fragment);
}
