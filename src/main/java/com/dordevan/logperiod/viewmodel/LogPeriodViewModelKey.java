/*
 * Holds the fully qualified LogPeriodViewModel class name in a static field.
 */
package com.dordevan.logperiod.viewmodel;

public abstract class LogPeriodViewModelKey {
    public static String className = "com.dordevan.logperiod.viewmodel.LogPeriodViewModel";
}
