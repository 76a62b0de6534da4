/*
 * Connects BaseActivity's abstract hooks to the FertilityApplication singleton, so each call
 * fetches the application's configuration, REST service or analytics afresh rather than caching it
 * in the activity.
 */
package com.britezo.fertility.ui.activities;

import com.britezo.fertility.application.Configuration;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.services.network.FertilityRestService;
import com.britezo.polonium.analytics.OviaAnalytics;
import com.britezo.polonium.application.OviaConfiguration;
import com.britezo.polonium.network.OviaRestService;
import com.britezo.polonium.ui.activity.BaseActivity;

public class FertilityBaseActivity extends BaseActivity
{
    @Override
    protected OviaConfiguration getOviaConfiguration()
    {
        // The app's Configuration is an OviaConfiguration, so this hook and getConfiguration both
        // read the same application getter.
        return getConfiguration();
    }

    @Override
    protected OviaRestService getRestService()
    {
        // Widens the typed service to OviaRestService for BaseActivity, while subclasses call
        // getFertilityRestService for app-specific requests.
        return getFertilityRestService();
    }

    protected FertilityRestService getFertilityRestService()
    {
        return FertilityApplication.getInstance().getRestService();
    }

    protected Configuration getConfiguration()
    {
        return FertilityApplication.getInstance().getConfiguration();
    }

    @Override
    public OviaAnalytics getAnalytics()
    {
        return FertilityApplication.getInstance().getAnalytics();
    }
}
