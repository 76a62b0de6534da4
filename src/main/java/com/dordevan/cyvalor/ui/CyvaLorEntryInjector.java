package com.dordevan.cyvalor.ui;

/**
 * HiltCyvaLorFragmentBase casts the result of v0() to this type.
 */
public interface CyvaLorEntryInjector {
  void injectFragment(CyvaLorSuccessFragment fragment);

}
