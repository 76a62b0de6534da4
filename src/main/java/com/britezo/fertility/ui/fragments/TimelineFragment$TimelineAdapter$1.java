/*
 * A click listener bound to one timeline item that asks the adapter to confirm hiding that item.
 * The item is captured at bind time, so a recycled row needs a new listener.
 */
package com.britezo.fertility.ui.fragments;

class TimelineFragment$TimelineAdapter$1 implements android.view.View.OnClickListener {
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter;
    final com.britezo.fertility.model.Timeline timeline;

    TimelineFragment$TimelineAdapter$1(com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter, com.britezo.fertility.model.Timeline timeline) {
        this.adapter = adapter;
        this.timeline = timeline;
    }

    @Override public void onClick(android.view.View view) {
        this.adapter.confirmHideElement(this.timeline);
    }
}
