package com.dordevan.checklists;

/**
 * The object from generatedComponent() must implement this, or inject() throws ClassCastException.
 */
public interface ChecklistFragmentInjector {
    void injectChecklistFragment(ChecklistFragment checklistFragment);
}
