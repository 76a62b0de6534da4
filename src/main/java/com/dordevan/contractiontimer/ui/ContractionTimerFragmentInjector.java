package com.dordevan.contractiontimer.ui;

/**
 * ContractionTimerFragmentBase casts the result of generatedComponent() to this type, so that object must
 * implement it.
 */
public interface ContractionTimerFragmentInjector {
  void injectContractionTimerFragment(ContractionTimerFragment fragment);
}
