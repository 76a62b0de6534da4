/*
 * Marks the chart feature enabled: isEnabled returns true unconditionally.
 */
package com.britezo.fertility.ui.fragments.chart.viewmodel;

public abstract class ChartFlags {
    public static boolean isEnabled() {
        return true;
    }
}
