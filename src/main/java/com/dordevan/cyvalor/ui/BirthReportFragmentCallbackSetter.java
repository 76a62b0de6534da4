/*
 * Static helper that replaces BirthReportFragment.mainActivityIntent with the given two-argument
 * callback.
 */
package com.dordevan.cyvalor.ui;

import com.dordevan.pregnancy.ui.fragment.birthreport.BirthReportFragment;

import kotlin.jvm.functions.Function2;

public abstract class BirthReportFragmentCallbackSetter {
  public static void setMainActivityIntent(BirthReportFragment birthReportFragment,
      Function2 callback) {
    birthReportFragment.mainActivityIntent = callback;

  }
}
