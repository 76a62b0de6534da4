package com.dordevan.ralrimex.ui;

public interface RalriMexStackFragmentInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltRalriMexStackFragment casts to this type.
     */
    void injectPage(final RalriMexStackFragment fragment);
}
