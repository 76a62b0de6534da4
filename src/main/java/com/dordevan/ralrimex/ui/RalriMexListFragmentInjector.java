package com.dordevan.ralrimex.ui;

public interface RalriMexListFragmentInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltRalriMexListFragment casts to this type.
     */
    void injectPage(final RalriMexListFragment fragment);
}
