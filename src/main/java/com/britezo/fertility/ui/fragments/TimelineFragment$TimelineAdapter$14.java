/*
 * Logs a learn-more analytics event with the item's title, then opens the item through the
 * fragment's static bridge. That bridge shows web URLs in the in-app browser and hands other links
 * to the activity.
 */
package com.britezo.fertility.ui.fragments;

class TimelineFragment$TimelineAdapter$14 implements android.view.View.OnClickListener {
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter;
    final com.britezo.fertility.model.Timeline timeline;

    TimelineFragment$TimelineAdapter$14(com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter, com.britezo.fertility.model.Timeline timeline) {
        this.adapter = adapter;
        this.timeline = timeline;
    }

    @Override public void onClick(android.view.View view) {
        this.adapter.fragment.getAnalytics().logEventWithProperty("Timeline Alert Learn more", "title", this.timeline.getTitle());
        TimelineFragment.launchTimelineItem(this.adapter.fragment, this.timeline);
    }
}
