package com.dordevan.duedate.ui;

/**
 * DueDateFragmentBase.inject() casts the component from generatedComponent() to this type.
 */
public interface DueDateFragmentInjector {

    void injectFragment(DueDateFragment dueDateFragment);
}
