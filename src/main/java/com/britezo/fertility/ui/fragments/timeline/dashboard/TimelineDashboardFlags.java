/*
 * Marks the timeline dashboard feature enabled: isEnabled returns true unconditionally.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard;

public abstract class TimelineDashboardFlags {
    public static boolean isEnabled() {
        return true;
    }
}
