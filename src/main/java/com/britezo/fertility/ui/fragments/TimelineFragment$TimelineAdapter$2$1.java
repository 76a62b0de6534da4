package com.britezo.fertility.ui.fragments;

/**
 * Runs after the ovulation insight update succeeds.
 */
class TimelineFragment$TimelineAdapter$2$1 extends com.britezo.polonium.network.CallbackAdapter {
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter$2 parent;

    TimelineFragment$TimelineAdapter$2$1(com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter$2 parent) {
        this.parent = parent;
    }

    @Override
    public void success(
            Object object,
            retrofit.client.Response response) {
        this.onInsightUpdated((com.britezo.polonium.model.PropertiesStatus) object, response);
    }

    /**
     * Opens the calendar, while the screen is still attached, at the item's timestamp, read as yyyy-MM-dd HH:mm:ss, under the same
     * fragment tag the tracking screen uses. Then the item is removed from both the kept list and
     * the adapter, so it stays gone until a later response returns it.
     */
    public void onInsightUpdated(
            com.britezo.polonium.model.PropertiesStatus status,
            retrofit.client.Response response) {
        com.britezo.fertility.ui.fragments.CalendarFragment fragment
                = com.britezo.fertility.ui.fragments.CalendarFragment.newInstance(
                com.britezo.polonium.utils.DateUtils.parseCalendar(this.parent.timeline.getTimestamp(
                ),
                                                                   "yyyy-MM-dd HH:mm:ss"
                )
        );
        com.britezo.fertility.ui.activities.MainActivity activity
                = (com.britezo.fertility.ui.activities.MainActivity) this.parent.adapter.fragment.getActivity();
        if (activity != null) {
            activity.showFragment(
                    fragment,
                    "TrackDataFragment"
            );
        }
        this.parent.adapter.fragment.timelineItems.remove(this.parent.timeline);
        this.parent.adapter.remove(this.parent.timeline);
    }
}
