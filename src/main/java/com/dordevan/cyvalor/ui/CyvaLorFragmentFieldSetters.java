package com.dordevan.cyvalor.ui;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function1;

public abstract class CyvaLorFragmentFieldSetters {
  /**
   * These are plain field assignments with no checks. Each call replaces the previous value,
   * including with null.
   */
  public static void setApplicationState(CyvaLorSuccessFragment cyvaLorSuccessFragment,
      AppPreferences appPreferences) {
    cyvaLorSuccessFragment.config = appPreferences;

  }

  public static void setListener(CyvaLorSuccessFragment cyvaLorSuccessFragment,
      Function1 listener) {
    cyvaLorSuccessFragment.launchPostpartumInfo = listener;

  }
}
