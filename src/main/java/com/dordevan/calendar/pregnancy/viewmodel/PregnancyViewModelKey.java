/*
 * Holds the fully qualified name of a view model class as a static string.
 */
package com.dordevan.calendar.pregnancy.viewmodel;

public abstract class PregnancyViewModelKey {

    public static String CLASS_NAME = "com.dordevan.calendar.pregnancy.viewmodel.PregnancyCalendarViewModel";
}
