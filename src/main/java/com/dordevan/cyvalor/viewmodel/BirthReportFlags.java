/*
 * Reports the birth report feature as enabled; isEnabled always returns true.
 */
package com.dordevan.cyvalor.viewmodel;

public abstract class BirthReportFlags {
    public static boolean isEnabled() {
        return true;
    }
}
