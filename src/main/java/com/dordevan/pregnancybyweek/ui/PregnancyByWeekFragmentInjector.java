package com.dordevan.pregnancybyweek.ui;

/**
 * InjectablePregnancyByWeekFragment casts generatedComponent() to this type, and the cast throws if the type isn't
 * implemented.
 */
public interface PregnancyByWeekFragmentInjector {
  void injectPregnancyByWeekFragment(PregnancyByWeekFragment pregnancyByWeekFragment);
}
