/*
 * Reports the timeline as enabled; isEnabled returns true unconditionally.
 */
package com.dordevan.pregnancy.ui.fragment.timeline;

public abstract class TimelineFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
