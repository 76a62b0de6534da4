/*
 * View contract for the pregnancy timeline, adding to TimelineListView the calls a presenter makes
 * to show or hide loading, retry, offline and photo-prompt states, bind or update the header, and
 * set list items.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.mvp;

import com.dordevan.pregnancy.model.TimelineHeader;

import com.britezo.ovia.timeline.mvp.TimelineListView;

import java.time.LocalDateTime;
import java.util.List;

public interface PregnancyTimelineView extends TimelineListView {
    void showLoadingOverlay();

    void hideLoadingOverlay();

    void showRetryButton();

    void hideRetryButton();

    void showBabyNameSuggestions();

    void setFavoriteState(boolean showFavorite);

    void showNoNetworkMessage();

    void hideNoNetworkMessage();

    void bindHeader(TimelineHeader header);

    void showTitle(String title);

    void scrollToTop();

    void showCalendar();

    void showSubtitle(String subTitle);

    void refreshHeader();

    void showPhotoPrompt();

    void showMilestoneCards();

    void showWeekBadge();

    String getCurrentWeekLabel();

    void showDialogMessage(String message);

    void setSelectedDateTime(LocalDateTime selectedDateTime);

    void resetItems();

    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    void setTimelineItems(List pregnancyItems);

    TimelineHeader getHeader();

    void hidePhotoPrompt();

    void showEmptyTimeline();

    /**
     * Takes a header object, which the parameter name calls a copy, to replace the shown one.
     */
    void updateHeader(TimelineHeader copy);

    void collapseMenu();
}
