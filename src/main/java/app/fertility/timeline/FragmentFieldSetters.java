/*
 * Lets code outside TimelineFragment fill six of its dependency fields, one static setter per
 * field. Each call overwrites the field's current value. Nothing fixes the order of the calls, so
 * a field stays at its previous value until its setter runs.
 */
package app.fertility.timeline;

import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.ovia.utils.ViewPastDataHelper;

import interstitials.TimelineInterstitials;

import app.interstitial.TimelineFragmentFactory;
import app.interstitial.TimelineViewFactory;
import app.interstitial.TimelinePresenterFactory;

/**
 * Static setters that each write one field of a TimelineFragment directly. There is no null
 * check, so a null argument is stored as is.
 */
public abstract class FragmentFieldSetters {
    /**
     * The direct assignment compiles only because the field can be reached from this package.
     */
    public static void setAdapterFactory(TimelineFragment fragment, TimelineFragmentFactory adapterFactory) {
        fragment.adapterFactory = adapterFactory;
    }

    public static void setConfiguration(TimelineFragment fragment, FertilityPrefs configuration) {
        fragment.configuration = configuration;
    }

    public static void setInterstitialsControllerFactory(TimelineFragment fragment,
            TimelineInterstitials.Factory interstitialsControllerFactory) {
        fragment.interstitialsControllerFactory = interstitialsControllerFactory;
    }

    public static void setItemPresenterFactory(TimelineFragment fragment, TimelineViewFactory itemPresenterFactory) {
        fragment.itemPresenterFactory = itemPresenterFactory;
    }

    public static void setPresenterFactory(TimelineFragment fragment, TimelinePresenterFactory presenterFactory) {
        fragment.presenterFactory = presenterFactory;
    }

    public static void setViewPastDataHelper(TimelineFragment fragment, ViewPastDataHelper viewPastDataHelper) {
        fragment.viewPastDataHelper = viewPastDataHelper;
    }
}
