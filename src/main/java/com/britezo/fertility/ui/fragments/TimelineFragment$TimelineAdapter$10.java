/*
 * Callback for a request about one timeline item. On success it removes that item from both the
 * fragment's kept list and the adapter. Removing it from both keeps them in step, so the next time
 * the adapter is refilled from the kept list the item does not come back.
 */
package com.britezo.fertility.ui.fragments;

class TimelineFragment$TimelineAdapter$10 extends com.britezo.polonium.network.CallbackAdapter {
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter;
    final com.britezo.fertility.model.Timeline timeline;

    TimelineFragment$TimelineAdapter$10(com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter, com.britezo.fertility.model.Timeline timeline) {
        this.adapter = adapter;
        this.timeline = timeline;
    }

    @Override
    public void success(
            Object object,
            retrofit.client.Response response) {
        this.onItemDeleted((com.britezo.polonium.model.PropertiesStatus) object, response);
    }

    public void onItemDeleted(
            com.britezo.polonium.model.PropertiesStatus status,
            retrofit.client.Response response) {
        this.adapter.fragment.timelineItems.remove(timeline);
        this.adapter.remove(timeline);
    }
}
