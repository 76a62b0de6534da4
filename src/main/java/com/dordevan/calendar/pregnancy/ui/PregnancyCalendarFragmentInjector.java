package com.dordevan.calendar.pregnancy.ui;

/**
 * The object from generatedComponent() must implement this, or inject() throws ClassCastException.
 */
public interface PregnancyCalendarFragmentInjector {

    void injectFragment(PregnancyCalendarFragment pregnancyCalendarFragment);
}
