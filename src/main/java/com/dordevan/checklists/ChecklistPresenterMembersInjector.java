package com.dordevan.checklists;

import com.britezo.ovia.application.AppPreferences;

public abstract class ChecklistPresenterMembersInjector {

    /**
     * Stores into config directly, so the field must stay visible within this package.
     */
    public static void injectConfig(ChecklistPresenter instance, AppPreferences config) {
        instance.config = config;
    }
}
