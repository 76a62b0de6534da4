package com.dordevan.goals.ui;

public interface GoalsFragmentInjector {

    /**
     * GoalsFragmentBase.inject() casts the component from v0() to this type.
     */
    void injectFragment(GoalsFragment goalsFragment);
}
