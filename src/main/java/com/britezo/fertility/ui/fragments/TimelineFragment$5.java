/*
 * Handles pull-to-refresh by setting the reloading flag, so the next timeline success replaces the
 * list instead of merging into it. It then shows the spinner and requests the timeline again.
 */
package com.britezo.fertility.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class TimelineFragment$5 implements SwipeRefreshLayout.OnRefreshListener {
    final TimelineFragment fragment;

    TimelineFragment$5(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloading = true;
        fragment.refreshLayout.setRefreshing(true);
        fragment.reloadTimeline();
    }
}
