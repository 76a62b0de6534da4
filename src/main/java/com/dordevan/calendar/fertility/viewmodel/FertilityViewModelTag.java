/*
 * Holds the same view model class name string as FertilityViewModelKey does.
 */
package com.dordevan.calendar.fertility.viewmodel;

public abstract class FertilityViewModelTag {

    public static String CLASS_NAME = "com.dordevan.calendar.fertility.viewmodel.FertilityCalendarViewModel";
}
