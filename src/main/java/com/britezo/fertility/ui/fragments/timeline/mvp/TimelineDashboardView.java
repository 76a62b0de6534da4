package com.britezo.fertility.ui.fragments.timeline.mvp;

import com.britezo.ovia.timeline.mvp.TimelineView;

/**
 * Adds progress, empty, cleared and retry callbacks to TimelineView.
 */
public interface TimelineDashboardView extends TimelineView {
    void showTimelineProgress();
    void hideTimelineProgress();
    void onTimelineCleared();
    void onNoData();
    void onRetry();
}
