/*
 * Sets a PregnancyCalendarFragment's launchAddEntry field to the given router by direct
 * assignment.
 */
package com.dordevan.calendar.pregnancy.ui;

import addentry.CreateEntryRouter;

public abstract class PregnancyCalendarFragmentMembersInjector {

    public static void injectLaunchAddEntry(PregnancyCalendarFragment instance, CreateEntryRouter launchAddEntry) {
        instance.launchAddEntry = launchAddEntry;
    }
}
