/*
 * Holds the same view model class name string as PregnancyViewModelKey does.
 */
package com.dordevan.calendar.pregnancy.viewmodel;

public abstract class PregnancyViewModelTag {

    public static String CLASS_NAME = "com.dordevan.calendar.pregnancy.viewmodel.PregnancyCalendarViewModel";
}
