package com.britezo.fertility.ui.fragments.timeline.mvp;

import com.britezo.ovia.timeline.mvp.BaseTimelineView;

/**
 * Adds progress, empty, cleared and retry callbacks to BaseTimelineView.
 */
public interface TimelineDashboardView extends BaseTimelineView {
    void showTimelineProgress();
    void hideTimelineProgress();
    void onTimelineCleared();
    void onNoData();
    void onRetry();
}
