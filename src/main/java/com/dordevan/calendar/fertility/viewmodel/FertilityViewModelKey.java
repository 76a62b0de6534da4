/*
 * Holds the fully qualified name of a view model class as a static string.
 */
package com.dordevan.calendar.fertility.viewmodel;

public abstract class FertilityViewModelKey {

    public static String CLASS_NAME = "com.dordevan.calendar.fertility.viewmodel.FertilityCalendarViewModel";
}
