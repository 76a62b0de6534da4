/*
 * Merges a timeline response into the fragment's kept item list, then refreshes the adapter and
 * the empty-state layout. On success, a pull-to-refresh reload first discards the kept items, and
 * a pending selectedDate drops that day's kept items. Each incoming item then replaces an equal
 * kept one, and the list is sorted and pushed to the adapter. On failure the empty view shows the
 * network error instead. Both paths hide the footer, stop the refresh indicator and clear the
 * reloading flag.
 */
package com.britezo.fertility.ui.fragments;

import android.view.View;

import com.britezo.fertility.R;
import com.britezo.fertility.model.Timeline;
import com.britezo.polonium.network.CallbackAdapter;
import com.britezo.polonium.network.NetworkUtils;
import com.britezo.polonium.utils.DateUtils;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class TimelineFragment$3 extends CallbackAdapter {
    final TimelineFragment fragment;

    TimelineFragment$3(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        handleTimeline((List<Timeline>) o, response);
    }

    public void handleTimeline(List<Timeline> timelineItems, Response response) {
        // Only the swipe handler sets reloading, so only a user refresh replaces the list; other
        // loads add to what is already kept.
        if (fragment.reloading) {
            fragment.reloading = false;
            fragment.timelineItems.clear();
        }

        if (fragment.selectedDate != null) {
            // The index advances only when nothing was removed, because a removal shifts the next
            // item into slot i. For example, with items dated Mon, Tue, Tue and selectedDate Tue,
            // i stays at 1 for two passes and the list ends with only Mon.
            for (int i = 0; i < fragment.timelineItems.size(); ) {
                Timeline timeline = fragment.timelineItems.get(i);
                if (fragment.selectedDate != null && DateUtils.isSameDay(timeline.getDateCalendar(), fragment.selectedDate)) {
                    fragment.timelineItems.remove(timeline);
                } else {
                    i++;
                }
            }
            // Clearing this means a day's old entries are dropped only for the first response
            // after a date-specific load.
            fragment.selectedDate = null;
        }

        for (Timeline timeline : timelineItems) {
            // Removing before adding lets the fresh copy, when it is equal under Timeline's
            // equals, replace the kept one instead of duplicating it.
            if (fragment.timelineItems.contains(timeline)) {
                fragment.timelineItems.remove(timeline);
            }
            fragment.timelineItems.add(timeline);
        }

        Collections.sort(fragment.timelineItems);
        fragment.timelineAdapter.clear();
        fragment.timelineAdapter.addAll(fragment.timelineItems);
        fragment.timelineFooter.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);

        if (fragment.getActivity() != null) {
            fragment.emptyView.setErrorMessage(fragment.getString(R.string.no_dash_items));
        }
        showEmptyState(fragment.timelineAdapter.isEmpty());
    }

    @Override
    public void failure(RetrofitError e) {
        super.failure(e);

        if (fragment.getActivity() != null) {
            fragment.emptyView.setErrorMessage(NetworkUtils.extractErrorMessage(fragment.getActivity(), e));
        }
        showEmptyState(fragment.timelineAdapter.isEmpty());
        fragment.timelineFooter.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
        if (fragment.reloading) {
            fragment.reloading = false;
        }
    }

    private void showEmptyState(boolean show) {
        if (show) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            String errorMessage = fragment.emptyView.getErrorMessage();
            if (errorMessage.equals(fragment.getString(R.string.connection_error))) {
                fragment.getAnalytics().logEvent("Poor connection");
            } else {
                fragment.getAnalytics().logEventWithProperty("Popup alert", "message", errorMessage);
            }
            fragment.iconHolder.setVisibility(View.VISIBLE);
            fragment.dashboardPager.setVisibility(View.INVISIBLE);
            fragment.dashboardIndicator.setVisibility(View.INVISIBLE);
            fragment.fab.hide();
            fragment.fab.setFloatingActionEnabled(false);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.iconHolder.setVisibility(View.GONE);
            fragment.dashboardPager.setVisibility(View.VISIBLE);
            fragment.dashboardIndicator.setVisibility(View.VISIBLE);
            fragment.fab.show();
            fragment.fab.setFloatingActionEnabled(true);
        }
    }
}
