package com.dordevan.ralrimex.ui;

public interface BabyNamesListFragmentInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltBabyNamesListFragment casts to this type.
     */
    void injectPage(final BabyNamesListFragment fragment);
}
