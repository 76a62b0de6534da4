/*
 * Holds the same LogPeriodViewModel class name as LogPeriodViewModelKey, in its own field.
 */
package com.dordevan.logperiod.viewmodel;

public abstract class LogPeriodViewModelName {
    public static String className = "com.dordevan.logperiod.viewmodel.LogPeriodViewModel";
}
