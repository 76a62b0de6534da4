/*
 * Shares one timeline item when its share button is clicked. It passes the view three parents
 * above the holder's share button rather than the clicked view. This climb depends on the row
 * layout nesting the button exactly three levels deep, and a layout change alters which view gets
 * shared.
 */
package com.britezo.fertility.ui.fragments;

class TimelineFragment$TimelineAdapter$12 implements android.view.View.OnClickListener {
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter;
    final com.britezo.fertility.model.Timeline timeline;
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter$TimelineHolder holder;

    TimelineFragment$TimelineAdapter$12(com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter, com.britezo.fertility.model.Timeline timeline, com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter$TimelineHolder holder) {
        this.adapter = adapter;
        this.timeline = timeline;
        this.holder = holder;
    }

    @Override public void onClick(android.view.View view) {
        this.adapter.shareTimeline(this.timeline,
                                   ((android.view.View) this.holder.shareButton.getParent()
                                                                     .getParent()
                                                                     .getParent())
        );
    }
}
