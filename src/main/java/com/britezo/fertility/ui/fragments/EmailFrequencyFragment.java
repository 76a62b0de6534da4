/*
 * Adapts the shared email frequency screen to this app by supplying the application's rest
 * service, configuration, analytics and item layout. Each getter reads the application singleton
 * on every call and keeps no reference.
 */
package com.britezo.fertility.ui.fragments;

import com.britezo.fertility.application.Configuration;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.services.network.FertilityRestService;
import com.britezo.polonium.analytics.OviaAnalytics;
import com.britezo.polonium.application.OviaConfiguration;
import com.britezo.polonium.network.OviaRestService;

public class EmailFrequencyFragment extends com.britezo.polonium.ui.fragment.EmailFrequencyFragment {

    @Override 
    protected OviaRestService getRestService() {
        return getFertilityRestService();
    }

    @Override 
    protected OviaConfiguration getConfiguration() {
        return getFertilityConfiguration();
    }

    /**
     * Returns the configuration as this app's own Configuration type. getConfiguration hands the
     * same object on as the base type.
     */
    protected Configuration getFertilityConfiguration() {
        return FertilityApplication.getInstance().getOldConfiguration();
    }

    @Override 
    protected OviaAnalytics getAnalytics() {
        return FertilityApplication.getInstance().getAnalytics();
    }

    /**
     * Typed as this app's rest service. getRestService returns it through the base type.
     */
    protected FertilityRestService getFertilityRestService() {
        return FertilityApplication.getInstance().getRestService();
    }

    @Override 
    protected int getItemLayoutId() {
        return com.britezo.fertility.R.layout.fragment_email_frequency_item;
    }
}
