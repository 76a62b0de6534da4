/*
 * Static factory that builds a TimelinePresenter from this package out of a calendar view, an
 * interstitials controller, a REST service, prefs and a dispatcher provider.
 */
package com.britezo.fertility.ui.fragments.timeline.mvp;

import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.fertility.services.network.FertilityRestService;
import com.britezo.ovia.data.utils.DispatcherProvider;
import com.britezo.ovia.timeline.util.InterstitialsController;

public abstract class TimelinePresenterFactory {
    /**
     * Passes the arguments through in the same order and returns a new presenter on every call;
     * nothing is cached or checked here.
     */
    public static TimelinePresenter createPresenter(
            TimelineCalendarView timelineView,
            InterstitialsController interstitialsController,
            FertilityRestService restService,
            FertilityPrefs prefs,
            DispatcherProvider dispatcherProvider
    ) {
        return new TimelinePresenter(
                timelineView,
                interstitialsController,
                restService,
                prefs,
                dispatcherProvider
        );
    }
}
