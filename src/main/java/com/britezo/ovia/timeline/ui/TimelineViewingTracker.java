/*
 * Tracks four flags (visible, content loaded, scrolling, and viewing time tracked) and fires a
 * viewing-duration analytics event from them, plus a scroll event each time scrolling stops.
 * Viewing time is tracked only while content is loaded, the view is visible and no scroll is
 * running. It stops when the view hides, a scroll starts or content refreshes. Each public handler
 * first updates its own flag and then checks the start condition again, so notifications can
 * arrive in any order.
 */
package com.britezo.ovia.timeline.ui;

import app.analytics.Analytics;
import kotlin.collections.MapsKt;
import app.lazy.PairFactory;

import timber.log.Timber;

public final class TimelineViewingTracker {
    private static final String EVENT_VIEWED_COMPONENT = "TimelineViewedWithDuration";
    private static final String EVENT_SCROLL      = "TimelineScrolled";
    private static final String PARAM_ITEM_COUNT  = "totalElements";
    private static final String PARAM_VISIBLE_POS = "scrolledToElement";
    private boolean visible;
    private boolean trackingViewTime;
    private boolean scrolling;
    private boolean contentLoaded;

    private boolean canTrack() {
        return contentLoaded && visible;
    }

    private void trackScrolledTo(int firstVisibleItem, int count) {
        Analytics.logEventWithParams(EVENT_SCROLL,
                MapsKt.mapOf(
                        PairFactory.pairOf(PARAM_VISIBLE_POS, String.valueOf(firstVisibleItem)),
                        PairFactory.pairOf(PARAM_ITEM_COUNT, String.valueOf(count))
                ));
    }

    /**
     * The trackingViewTime check stops a second start from firing while one is already running.
     */
    private boolean shouldStartTracking() {
        return canTrack() && !trackingViewTime && !scrolling;
    }

    private void startTrackingViewTime() {
        Timber.d("startTrackingUserViewingTime() called");
        trackingViewTime = true;
        Analytics.onEventEnded(EVENT_VIEWED_COMPONENT);
    }

    private void stopTrackingViewTime() {
        Timber.d("stopTrackingUserViewingTime() called");
        trackingViewTime = false;
        Analytics.onEvent(EVENT_VIEWED_COMPONENT);
    }

    public final void onContentLoaded(boolean isRefresh) {
        Timber.d("notifyTimelineContentLoaded() called");
        // A refresh clears the loaded flag, so tracking cannot start again until a later load that
        // is not a refresh. A run that is already going is then stopped.
        contentLoaded = !isRefresh;
        if (shouldStartTracking()) {
            startTrackingViewTime();
        } else if (isRefresh && trackingViewTime) {
            stopTrackingViewTime();
        }
    }

    public final void onScrollStarted() {
        Timber.d("notifyTimelineScrollStarted() called");
        scrolling = true;
        if (trackingViewTime) {
            stopTrackingViewTime();
        }
    }

    public final void onScrollStopped(int firstVisibleItem, int itemCount) {
        Timber.d("notifyTimelineScrollStopped() called with: "
                + "firstVisiblePosition = [" + firstVisibleItem
                + "], totalRows = [" + itemCount + "]");
        scrolling = false;
        if (shouldStartTracking()) {
            startTrackingViewTime();
        }
        // This is sent on every stop, whether or not view tracking restarted. For example,
        // stopping at item 3 of 20 sends scrolledToElement=3 and totalElements=20.
        trackScrolledTo(firstVisibleItem, itemCount);
    }

    public final void onViewInvisible() {
        Timber.d("notifyTimelineViewBecomesInvisible() called");
        visible = false;
        if (trackingViewTime) {
            stopTrackingViewTime();
        }
    }

    public final void onViewVisible() {
        Timber.d("notifyTimelineViewBecomesVisible() called");
        visible = true;
        if (shouldStartTracking()) {
            startTrackingViewTime();
        }
    }
}
