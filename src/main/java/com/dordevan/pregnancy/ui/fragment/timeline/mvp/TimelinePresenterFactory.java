/*
 * Builds a TimelinePresenter from a view, interstitials controller, REST service, config store, ad
 * loader and dispatcher provider.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.mvp;

import com.britezo.ovia.data.utils.DispatcherProvider;
import com.britezo.ovia.network.OviaRestService;
import com.britezo.ovia.timeline.util.InterstitialsController;

import app.context.AdLoaderController;
import app.context.PregnancyConfigStore;

public abstract class TimelinePresenterFactory  {


    public static TimelinePresenter createPresenter(
            PregnancyTimelineView view,
            InterstitialsController interstitialsController,
            OviaRestService restService,
            PregnancyConfigStore entryStore,
            AdLoaderController adLoaderController,
            DispatcherProvider dispatcherProvider) {
        // Arguments go to the constructor in the order received, with entryStore being the
        // PregnancyConfigStore, and every call makes a new presenter.
        return new TimelinePresenter(
                view,
                interstitialsController,
                restService,
                entryStore,
                adLoaderController,
                dispatcherProvider
        );
    }
}
