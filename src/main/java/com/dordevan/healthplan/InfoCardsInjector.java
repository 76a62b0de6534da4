package com.dordevan.healthplan;

/**
 * Implemented by the object that InfoCardsFragmentBase.v0() returns. injectIfNeeded casts to it
 * unchecked.
 */
public interface InfoCardsInjector {
  void injectInfoCards(InfoCardsFragment fragment);
}
