/*
 * When a timeline row is recycled, this clears the row's image and both button click listeners,
 * which it reaches through the holder stored in the row's tag. A reused row therefore neither
 * shows nor acts for its previous item.
 */
package com.britezo.fertility.ui.fragments;

import android.view.View;
import android.widget.AbsListView;

class TimelineFragment$6 implements AbsListView.RecyclerListener {
    final TimelineFragment fragment;

    TimelineFragment$6(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        TimelineFragment$TimelineAdapter$TimelineHolder holder = (TimelineFragment$TimelineAdapter$TimelineHolder) view.getTag();
        holder.image.setImageDrawable(null);
        holder.primaryButton.setOnClickListener(null);
        holder.secondaryButton.setOnClickListener(null);
    }
}
