/*
 * Starts loading older timeline entries when the user stops scrolling at the bottom of the list.
 * onScroll records whether the last row is visible, and onScrollStateChanged acts on that flag
 * once scrolling goes idle.
 */
package com.britezo.fertility.ui.fragments;

import android.view.View;
import android.widget.AbsListView;

import com.britezo.fertility.model.Timeline;

class TimelineFragment$TimelineScrollListener implements AbsListView.OnScrollListener {
    final TimelineFragment fragment;
    private boolean atListEnd;

    public TimelineFragment$TimelineScrollListener(TimelineFragment fragment) {
        this.fragment = fragment;
        // Algorithm to detect when the timeline scrolls have reached end
        atListEnd = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // An empty adapter is skipped, so getItem is never asked for index -1; the request starts
        // from the last loaded entry's date.
        if (scrollState == SCROLL_STATE_IDLE && atListEnd && !fragment.timelineAdapter.isEmpty()) {
            fragment.getAnalytics().trackEvent("Infinite scroll loaded");
            Timeline entry = fragment.timelineAdapter.getItem(fragment.timelineAdapter.getCount() - 1);
            fragment.getRestService().loadTimeline(fragment.timelineCallback, entry.getDateCalendar());
            fragment.timelineFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int first, int visibleCount, int totalCount) {
        // Example: with 20 rows, a last visible position of 19 sets the flag and 18 clears it.
        atListEnd = (absListView.getLastVisiblePosition() >= absListView.getCount() - 1);
    }
}
