package com.dordevan.cyvalor.ui;

import com.dordevan.pregnancy.ui.fragment.birthreport.BirthReportFragment;

/**
 * HiltBirthReportFragment casts the result of generatedComponent() to this type.
 */
public interface BirthReportFragmentInjector {
  void injectFragment(BirthReportFragment fragment);

}
