package com.dordevan.cyvalor.ui;

/**
 * HiltCyvaLorFragmentBase casts the result of generatedComponent() to this type.
 */
public interface CyvaLorEntryInjector {
  void injectFragment(CyvaLorSuccessFragment fragment);

}
