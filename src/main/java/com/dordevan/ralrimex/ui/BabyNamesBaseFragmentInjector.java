/*
 * Sets the fragment's config field to the given AppPreferences, as the injection step for
 * BaseBabyNamesFragment.
 */
package com.dordevan.ralrimex.ui;

import com.britezo.ovia.application.AppPreferences;

public abstract class BabyNamesBaseFragmentInjector {

    public static void injectConfig(final BaseBabyNamesFragment fragment, final AppPreferences appPreferences) {
        fragment.config = appPreferences;
    }
}
