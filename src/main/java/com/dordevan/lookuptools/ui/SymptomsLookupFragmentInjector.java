/*
 * Contract a component fulfils to field-inject a SymptomsLookupFragment.
 */
package com.dordevan.lookuptools.ui;

public interface SymptomsLookupFragmentInjector {
  void injectSymptomsLookupFragment(SymptomsLookupFragment symptomsLookupFragment);
}
