package com.britezo.fertility.ui.fragments;

// Class name of the view model used as a map key
public abstract class ReportPregnancyViewModelName {
  /**
   * Same value as ReportPregnancyViewModelKey; change both together.
   */
  public static String viewModelClassName = "com.britezo.fertility.ui.fragments.ReportPregnancyViewModel";
}
