package com.dordevan.cyvalor.ui;

/**
 * HiltCyvaLorFragment casts the result of v0() to this type.
 */
public interface CyvaLorFragmentInjector {
  void injectFragment(CyvaLorFragment fragment);

}
