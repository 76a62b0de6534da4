package com.britezo.fertility.ui.fragments;

// Class name of the view model used as a map key
public abstract class ReportPregnancyViewModelKey {
  /**
   * Must stay equal to the view model's fully qualified class name.
   */
  public static String viewModelClassName = "com.britezo.fertility.ui.fragments.ReportPregnancyViewModel";
}
