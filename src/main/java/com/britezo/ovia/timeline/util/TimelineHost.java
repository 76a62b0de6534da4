package com.britezo.ovia.timeline.util;

import android.app.Activity;

import kotlin.coroutines.Continuation;

/**
 * An interstitial the timeline may show: asked (suspending) whether it should show on a screen,
 * then given the hosting activity to show itself.
 */
public interface TimelineHost {
    Object shouldShow(int screen, Continuation<? super Boolean> continuation);

    void attachActivity(Activity activity);
}
