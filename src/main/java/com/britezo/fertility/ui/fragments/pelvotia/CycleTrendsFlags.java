/*
 * Marks the cycle trends feature enabled: isEnabled returns true unconditionally.
 */
package com.britezo.fertility.ui.fragments.pelvotia;

public abstract class CycleTrendsFlags {
    public static boolean isEnabled() {
        return true;
    }
}
