package com.dordevan.checklists;

import com.britezo.ovia.application.AppPreferences;

public abstract class ChecklistPresenterMembersInjector {

    /**
     * Stores into appComponent directly, so the field must stay visible within this package.
     */
    public static void injectDependency(ChecklistPresenter instance, AppPreferences appComponent) {
        instance.appComponent = appComponent;
    }
}
