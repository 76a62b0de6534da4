/*
 * Static setter that stores an AppPreferences into a DebugHelpshiftIssueFieldsFragment's config
 * field, replacing any earlier value.
 */
package com.britezo.ovia.ui.fragment.more.debug;

import com.britezo.ovia.application.AppPreferences;

public abstract class DebugHelpshiftIssueFieldsFragmentInjectors {
  public static void injectConfig(DebugHelpshiftIssueFieldsFragment instance, AppPreferences _config) {
    instance.config = _config;
  }
}
