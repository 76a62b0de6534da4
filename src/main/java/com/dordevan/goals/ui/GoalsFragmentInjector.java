package com.dordevan.goals.ui;

public interface GoalsFragmentInjector {

    /**
     * GoalsFragmentBase.inject() casts the component from generatedComponent() to this type.
     */
    void injectFragment(GoalsFragment goalsFragment);
}
