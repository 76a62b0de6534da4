/*
 * Component contract that fills the members of a ReportPregnancyFragment.
 */
package com.britezo.fertility.ui.fragments;

public interface ReportPregnancyFragmentInjector {
  void injectReportPregnancyFragment(ReportPregnancyFragment reportPregnancyFragment);
}
