package com.britezo.fertility.ui.fragments.timeline.dashboard;

public abstract class TimelineDashboardNameHolder {
    /**
     * A plain string naming DashboardViewModel in this package; a rename does not update it.
     */
    public static String TIMELINE_DASHBOARD_CLASS_NAME = "com.britezo.fertility.ui.fragments.timeline.dashboard.DashboardViewModel";
}
