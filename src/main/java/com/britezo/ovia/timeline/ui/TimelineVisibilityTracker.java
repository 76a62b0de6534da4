/*
 * Works out, for each content item on screen and each configured VisibilityRange, when the item
 * becomes visible or invisible, and tells the item through VisibilityAware.setVisibility. The
 * calculation runs when scrolling settles to idle, and also when a holder reports being attached,
 * but only until the first idle. Each range keeps the set of content ids it currently counts as
 * visible, so a change is reported once per crossing rather than on every pass. Holders register
 * this tracker as their listener when bound or found visible. On detach they are marked invisible
 * and unregistered.
 */
package com.britezo.ovia.timeline.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britezo.ovia.timeline.ui.viewholders.BaseTimelineViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import visibility.VisibilityAware;
import visibility.VisibilityListener;

import timber.log.Timber;

public class TimelineVisibilityTracker extends RecyclerView.OnScrollListener implements VisibilityListener {

    private final List<VisibilityRange> items;
    private Set<Integer> visibleItems;
    /**
     * This is true until the first idle scroll state, and refresh() sets it again. While it is
     * true, bound holders get this listener and attach events trigger a calculation.
     */
    private boolean shouldTrack = true;

    public TimelineVisibilityTracker(List<VisibilityRange> items) {
        this.items = items;
        visibleItems = new HashSet<>();
    }

    private void calculateVisibility(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        Timber.tag("OVIA_TRACKER").v("calculateVisibility: first: %d; last: %d", first, last);
        // Only positions from the first to the last visible item are checked. Holders that are not
        // VisibilityAware, or that report content id -1, are skipped.
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
            if (vh instanceof VisibilityAware) {
                VisibilityAware visibleItem = (VisibilityAware) vh;
                int contentId = visibleItem.getContentId();
                if (contentId != -1) {
                    float ratio = visibleItem.getVisibilityRatio();
                    // Becomes visible above the minimum ratio, invisible again at or below the maximum ratio
                    for (VisibilityRange range : items) {
                        // For a range created as (0.5, 0.2): ratio 0.6 marks an unseen id visible,
                        // 0.3 leaves its state unchanged, and 0.2 marks a visible id invisible.
                        if (ratio > range.minVisibleRatio) {
                            if (!range.visibleIds.contains(contentId)) {
                                notifyBecameVisible(range, visibleItem, i);
                            }
                        } else if (ratio <= range.maxVisibleRatio
                                && range.visibleIds.contains(contentId)) {
                            notifyBecameInvisible(range, visibleItem, i);
                        }
                    }
                }
            }
        }
    }

    private void notifyBecameInvisible(VisibilityRange range, VisibilityAware holder, int position) {
        Timber.tag("OVIA_TRACKER").v("notifyContentBecameInvisible('%.2f', '%s', '%d')",
                range.minVisibleRatio, holder.getContentId(), position);
        holder.setVisibility(false, range.maxVisibleRatio);
        range.visibleIds.remove(holder.getContentId());
    }

    private void notifyBecameVisible(VisibilityRange range, VisibilityAware holder, int position) {
        Timber.tag("OVIA_TRACKER").v("notifyContentBecameVisible('%.2f', '%s', '%d')",
                range.minVisibleRatio, holder.getContentId(), position);
        range.visibleIds.add(holder.getContentId());
        holder.setVisibility(true, range.minVisibleRatio);
        // With this registration, the holder can report its own detach back through
        // onItemDetached.
        holder.setVisibilityListener(this);
    }

    @Override
    public void onItemDetached(VisibilityAware holder) {
        Timber.tag("OVIA_TRACKER").v("onItemDetached('%s')", holder.getContentId());
        // Only ranges that still count the holder's id send an invisible notice. After that, the
        // holder no longer reports to this tracker.
        for (VisibilityRange range : items) {
            if (range.visibleIds.contains(holder.getContentId())) {
                notifyBecameInvisible(range, holder, ((RecyclerView.ViewHolder) holder).getAdapterPosition());
            }
        }
        holder.setVisibilityListener(null);
    }

    @Override
    public void onItemAttached(VisibilityAware holder, RecyclerView recyclerView) {
        if (shouldTrack && recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // A negative position means the layout shows no items yet, so no calculation is made.
            if (first >= 0 && last >=0) {
                calculateVisibility(recyclerView);
            }
        }
    }

    void onViewHolderBound(BaseTimelineViewHolder holder) {
        if (shouldTrack && holder instanceof VisibilityAware) {
            ((VisibilityAware) holder).setVisibilityListener(this);
        }
    }

    public void refresh() {
        shouldTrack = true;
        Timber.tag("OVIA_TRACKER").v("############################## refresh() called ##############################");
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Context context = ((ContextWrapper) recyclerView.getContext()).getBaseContext();
        // Work is skipped once the hosting activity is finishing or destroyed. The view's context
        // is cast to ContextWrapper and unwrapped one level to reach that activity.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // After the first idle state, attach events stop triggering calculations and new
            // bindings stop registering the listener. From then on only idle scroll states
            // recalculate, until refresh() is called.
            shouldTrack = false;
            calculateVisibility(recyclerView);
        }
    }


    /**
     * Holds one pair of visibility thresholds plus the ids currently visible under them. Instances
     * come only from create, and only the enclosing tracker changes the id set.
     */
    public static class VisibilityRange {
        private final float minVisibleRatio;
        private final float maxVisibleRatio;
        private Set<Integer> visibleIds;

        private VisibilityRange(float minVisibleRatio, float maxVisibleRatio) {
            this.visibleIds = new HashSet<>();
            this.minVisibleRatio = minVisibleRatio;
            this.maxVisibleRatio = maxVisibleRatio;
        }

        public static VisibilityRange create(float minVisibleRatio, float maxVisibleRatio) {
            return new VisibilityRange(minVisibleRatio, maxVisibleRatio);
        }
    }
}
