package app.fertility.timeline;

import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.ovia.utils.ViewPastDataHelper;

import app.interstitials.InterstitialsController;

import app.interstitial.TimelineFragmentFactory;
import app.interstitial.TimelineViewFactory;
import app.interstitial.TimelinePresenterFactory;

/**
 * Static setters that each write one field of a LogPageViewModel2 directly. There is no null
 * check, so a null argument is stored as is.
 */
public abstract class FragmentFieldSetters {
    /**
     * Sets adapterFactory.
     */
    public static void setCallbacks(LogPageViewModel2 fragment, TimelineFragmentFactory adapterFactory) {
        fragment.adapterFactory = adapterFactory;
    }

    /**
     * Sets configuration.
     */
    public static void setPresenter(LogPageViewModel2 fragment, FertilityPrefs configuration) {
        fragment.configuration = configuration;
    }

    /**
     * Sets interstitialsControllerFactory.
     */
    public static void setListener(LogPageViewModel2 fragment,
            InterstitialsController.Factory interstitialsControllerFactory) {
        fragment.interstitialsControllerFactory = interstitialsControllerFactory;
    }

    /**
     * Sets itemPresenterFactory.
     */
    public static void setTracker(LogPageViewModel2 fragment, TimelineViewFactory itemPresenterFactory) {
        fragment.itemPresenterFactory = itemPresenterFactory;
    }

    /**
     * Sets presenterFactory.
     */
    public static void setDelegate(LogPageViewModel2 fragment, TimelinePresenterFactory presenterFactory) {
        fragment.presenterFactory = presenterFactory;
    }

    public static void setViewPastDataHelper(LogPageViewModel2 fragment, ViewPastDataHelper viewPastDataHelper) {
        fragment.viewPastDataHelper = viewPastDataHelper;
    }
}
