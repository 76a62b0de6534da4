/*
 * Assigns the config store straight to the fragment's config field, replacing any earlier value.
 */
package com.dordevan.pregnancy.ui.fragment;

import app.context.PregnancyConfigStore;

public abstract class MoreMenuFragmentFieldInjector {
    public static void injectConfig(MoreMenuFragment fragment,
            PregnancyConfigStore config) {
        fragment.config = config;
    }
}
