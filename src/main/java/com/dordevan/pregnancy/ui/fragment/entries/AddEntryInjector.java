/*
 * Contract for filling an AddEntryFragment's dependencies; EntryHiltFragmentBase gets one by
 * casting its generated component.
 */
package com.dordevan.pregnancy.ui.fragment.entries;

public interface AddEntryInjector {
  void injectFragment(AddEntryFragment fragment);
}
