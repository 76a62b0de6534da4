package com.dordevan.cyvalor.ui;

/**
 * HiltBirthReportFragmentBase casts the result of generatedComponent() to this type.
 */
public interface BirthReportEntryInjector {
  void injectFragment(BirthReportSuccessFragment fragment);

}
