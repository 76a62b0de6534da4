/*
 * Each getter reads from the application singleton at call time and stores nothing, so fragments
 * extending this reach those objects without holding them.
 */
package com.britezo.fertility.ui.fragments;

import com.britezo.fertility.application.Configuration;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.services.network.FertilityRestService;
import com.britezo.polonium.analytics.OviaAnalytics;
import com.britezo.polonium.ui.fragment.BaseFragment;

/**
 * Base {@link BaseFragment} that gives access to the application's
 * configuration, rest service and analytics.
 */
public class FertilityBaseFragment extends BaseFragment {

    protected Configuration getConfiguration() {
        return FertilityApplication.getInstance().getOldConfiguration();
    }
    
    protected FertilityRestService getRestService() {
        return FertilityApplication.getInstance().getRestService();
    }

    /**
     * Public rather than protected, so it can be called from outside the fragment class hierarchy.
     */
    public OviaAnalytics getAnalytics() {
        return FertilityApplication.getInstance().getAnalytics();
    }
}
