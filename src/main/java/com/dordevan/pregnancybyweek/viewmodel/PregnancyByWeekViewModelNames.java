package com.dordevan.pregnancybyweek.viewmodel;

public abstract class PregnancyByWeekViewModelNames {
    /**
     * Public, non-final static String with the same fully qualified PregnancyByWeekViewModel class
     * name as PregnancyByWeekViewModelKeys.
     */
    public static String viewModelClassName = "com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModel";
}
