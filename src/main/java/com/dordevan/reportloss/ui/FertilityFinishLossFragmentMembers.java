/*
 * Static helper that writes an AppPreferences straight into a FertilityFinishLossFragment's config
 * field, so that field must stay reachable from this package.
 */
package com.dordevan.reportloss.ui;

import com.britezo.ovia.application.AppPreferences;

public abstract class FertilityFinishLossFragmentMembers {
    public static void injectConfig(FertilityFinishLossFragment fertilityFinishLossFragment,
        AppPreferences config) {
        fertilityFinishLossFragment. config = config;
    }
}
