package com.dordevan.reportloss.ui;

import android.content.Intent;

import gm.n_2;

public abstract class PregnancyFinishLossFragmentMembers {
    /**
     * Stores the given n_2 in the fragment's navigator field, so that field must stay
     * package-visible.
     */
    public static void injectUser(PregnancyFinishLossFragment pregnancyFinishLossFragment,
        n_2 user) {
        pregnancyFinishLossFragment. navigator = user;
    }
    
    public static void injectIntent(PregnancyFinishLossFragment pregnancyFinishLossFragment,
        Intent intent) {
        pregnancyFinishLossFragment. intent = intent;
    }
}
