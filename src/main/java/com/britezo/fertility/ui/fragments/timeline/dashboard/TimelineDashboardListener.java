/*
 * Five no-argument callbacks covering refresh, scroll to today, showing and hiding details, and
 * errors.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard;

public interface TimelineDashboardListener {
    void onRefresh();
    void onScrollToToday();
    void onShowDetails();
    void onHideDetails();
    void onError();
}
