package com.dordevan.pregnancybyweek.ui;

/**
 * InjectableWeeksListFragment casts generatedComponent() to this type, and the cast throws if the type isn't
 * implemented.
 */
public interface InTheWombWeeksListFragmentInjector {
  void injectWeeksListFragment(InTheWombWeeksListFragment inTheWombWeeksListFragment);
}
