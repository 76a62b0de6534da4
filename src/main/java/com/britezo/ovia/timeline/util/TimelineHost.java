package com.britezo.ovia.timeline.util;

import android.app.Activity;

import async.Completion;

/**
 * Creates timeline views by type and is given the hosting activity.
 */
public interface TimelineHost {
    Object createTimelineView(int timelineViewType,
                              Completion completion);

    void attachActivity(Activity activity);
}
