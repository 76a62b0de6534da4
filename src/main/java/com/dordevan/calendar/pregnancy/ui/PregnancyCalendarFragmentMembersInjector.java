package com.dordevan.calendar.pregnancy.ui;

import gm.o_2;

public abstract class PregnancyCalendarFragmentMembersInjector {

    /**
     * Writes the field directly, so launchAddEntry must stay visible within this package.
     */
    public static void injectDependency(PregnancyCalendarFragment instance, o_2 launchAddEntry) {
        instance.launchAddEntry = launchAddEntry;
    }
}
