package com.dordevan.reportloss.ui;

import android.content.Intent;

import navigation.FragmentIntentProvider;

public abstract class PregnancyFinishLossFragmentMembers {
    /**
     * Stores the given provider in the fragment's navigator field, so that field must stay
     * package-visible.
     */
    public static void injectNavigator(PregnancyFinishLossFragment pregnancyFinishLossFragment,
        FragmentIntentProvider navigator) {
        pregnancyFinishLossFragment. navigator = navigator;
    }
    
    public static void injectIntent(PregnancyFinishLossFragment pregnancyFinishLossFragment,
        Intent intent) {
        pregnancyFinishLossFragment. intent = intent;
    }
}
