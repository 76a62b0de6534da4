/*
 * Assigns the assisted presenter factory to ChecklistFragment's checklistPresenterFactory field,
 * so that field must stay reachable from this package.
 */
package com.dordevan.checklists;

import com.dordevan.checklists.di.ChecklistModule;

public abstract class ChecklistFragmentMembersInjector {

    public static void injectChecklistPresenterFactory(ChecklistFragment instance, ChecklistModule.ChecklistPresenterAssistedFactory factory) {
        instance.checklistPresenterFactory = factory;
    }
}
