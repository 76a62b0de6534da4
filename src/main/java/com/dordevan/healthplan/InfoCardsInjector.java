package com.dordevan.healthplan;

/**
 * Implemented by the object that InfoCardsFragmentBase.generatedComponent() returns. injectIfNeeded casts to it
 * unchecked.
 */
public interface InfoCardsInjector {
  void injectInfoCards(InfoCardsFragment fragment);
}
