package com.dordevan.pregnancybyweek.viewmodel;

public abstract class PregnancyByWeekFeatures {
    /**
     * Returns true unconditionally; it reads no input and no state.
     */
    public static boolean isEnabled() {
        return true;
    }
}
