/*
 * Handles a choice in the item options dialog. Index 0 runs the wrapped item listener with a null
 * view, so that listener must not need the view. Index 1 shares the item using the view three
 * parents above the clicked view. Any other index does nothing.
 */
package com.britezo.fertility.ui.fragments;

class TimelineFragment$TimelineAdapter$11$1 implements android.content.DialogInterface.OnClickListener {
    final com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter$11 parent;
    final android.view.View view;

    TimelineFragment$TimelineAdapter$11$1(com.britezo.fertility.ui.fragments.TimelineFragment$TimelineAdapter$11 parent, android.view.View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override public void onClick(android.content.DialogInterface dialogInterface, int i) {
        if (i == 0) {
            this.parent.listener.onClick(null);
        } else if (i == 1) {
            this.parent.adapter.shareTimeline(this.parent.timeline,
                                              ((android.view.View) this.view.getParent().getParent()
                                                                            .getParent())
            );
        }
    }
}
