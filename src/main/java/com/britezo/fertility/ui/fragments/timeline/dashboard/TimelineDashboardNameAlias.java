/*
 * Holds a fully qualified class name in this package as a plain, non-final static string.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard;

public abstract class TimelineDashboardNameAlias {
    public static String TIMELINE_DASHBOARD_CLASS_NAME = "com.britezo.fertility.ui.fragments.timeline.dashboard.v";
}
