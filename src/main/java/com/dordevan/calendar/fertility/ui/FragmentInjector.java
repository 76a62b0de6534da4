/*
 * Declares the single call that injects a FertilityCalendarFragment's dependencies.
 */
package com.dordevan.calendar.fertility.ui;

public interface FragmentInjector {
    void inject(FertilityCalendarFragment fertilityCalendarFragment);
}
