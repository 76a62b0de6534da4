/*
 * Opens the options dialog for one timeline item when its button is clicked. It keeps both the
 * item and the item's own click listener, so the dialog handler can either run that listener or
 * share the item. The clicked view is passed on because sharing climbs its parents.
 */
package com.britezo.fertility.ui.fragments;

import com.britezo.fertility.R;

class TimelineFragment$TimelineAdapter$11 implements android.view.View.OnClickListener {
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter;
    final android.view.View.OnClickListener listener;
    final com.britezo.fertility.model.Timeline timeline;

    TimelineFragment$TimelineAdapter$11(
            com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter adapter,
            android.view.View.OnClickListener listener,
            com.britezo.fertility.model.Timeline timeline) {
        this.adapter = adapter;
        this.listener = listener;
        this.timeline = timeline;
    }

    @Override public void onClick(android.view.View view) {
        this.adapter.showItemsDialog(
                R.array.timeline_gen_options,
                new com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter$11$1(
                        this,
                        view
                )
        );
    }
}
