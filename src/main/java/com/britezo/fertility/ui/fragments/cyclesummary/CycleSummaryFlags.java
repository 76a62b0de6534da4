/*
 * Marks the cycle summary feature enabled: isEnabled returns true unconditionally.
 */
package com.britezo.fertility.ui.fragments.cyclesummary;

public abstract class CycleSummaryFlags {
    public static boolean isEnabled() {
        return true;
    }
}
