package com.dordevan.cyvalor.ui;

/**
 * HiltCyvaLorFragment casts the result of generatedComponent() to this type.
 */
public interface CyvaLorFragmentInjector {
  void injectFragment(CyvaLorFragment fragment);

}
