/*
 * View contract, extending TimelineView, whose navigation and state methods TimelineActionHandler
 * calls in answer to user taps.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.mvp;

import com.britezo.ovia.timeline.mvp.TimelineView;

public interface TimelineMainView extends TimelineView {
    void showAddMenu();

    void showUpgradePrompt();

    void hideProgress2();

    void showErrorMessage(String msg);

    void openPhotoGallery();

    void showEmptyState2();

    void hideEmptyState();

    void refreshTimeline();

    void openAddEntry();

    /**
     * TimelineActionHandler checks this before either main-photo tap opens any options.
     */
    boolean isPhotoAllowed();

    void openDatePicker();

    void showTutorial();

    void dismissTutorial();

    void openPhotoViewer();

    void openTimelineSettings();

    void scrollToWeek(int scrolledWeek);

    void clearSelection();
}
