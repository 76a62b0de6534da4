/*
 * Switch whose isEnabled always returns true, regardless of state.
 */
package com.dordevan.logperiod.viewmodel;

public abstract class LogPeriodFlags {
    public static boolean isEnabled() {
        return true;
    }
}
