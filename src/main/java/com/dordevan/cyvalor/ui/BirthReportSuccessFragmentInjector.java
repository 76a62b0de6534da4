package com.dordevan.cyvalor.ui;

/**
 * HiltBirthReportSuccessFragment casts the result of generatedComponent() to this type.
 */
public interface BirthReportSuccessFragmentInjector {
  void injectFragment(BirthReportSuccessFragment fragment);

}
