/*
 * Sends an ovulation insight update carrying the clicked item's timestamp to the REST service. A
 * nested callback handles the response: it opens the calendar at that timestamp and removes the
 * item. Nothing on screen changes until the request succeeds.
 */
package com.britezo.fertility.ui.fragments;

class TimelineFragment$TimelineAdapter$2 implements android.view.View.OnClickListener {
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter;
    final com.britezo.fertility.model.Timeline timeline;

    TimelineFragment$TimelineAdapter$2(com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter, com.britezo.fertility.model.Timeline timeline) {
        this.adapter = adapter;
        this.timeline = timeline;
    }

    @Override public void onClick(android.view.View view) {
        com.britezo.fertility.services.network.OvulationInsightUpdate update
                = new com.britezo.fertility.services.network.OvulationInsightUpdate(this.timeline.getTimestamp());
        this.adapter.fragment.getRestService().updateData(
                update,
                new com.britezo.polonium.network.RestCallback(
                        new com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter$2$1(
                                this
                        )
                )
        );
    }
}
