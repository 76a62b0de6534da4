package com.dordevan.pregnancybyweek.viewmodel;

public abstract class PregnancyByWeekViewModelKeys {
    /**
     * Public, non-final static String holding the fully qualified PregnancyByWeekViewModel class
     * name.
     */
    public static String viewModelClassName = "com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModel";
}
