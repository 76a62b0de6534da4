/*
 * Static helpers that write a BirthReportSuccessFragment's config and launchPostpartumInfo fields
 * directly, each replacing the current value with the argument.
 */
package com.dordevan.cyvalor.ui;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function1;

public abstract class BirthReportFragmentFieldSetters {
  public static void setConfig(BirthReportSuccessFragment birthReportSuccessFragment,
      AppPreferences appPreferences) {
    birthReportSuccessFragment.config = appPreferences;

  }

  public static void setLaunchPostpartumInfo(BirthReportSuccessFragment birthReportSuccessFragment,
      Function1 listener) {
    birthReportSuccessFragment.launchPostpartumInfo = listener;

  }
}
