package com.dordevan.ralrimex.ui;

public interface RalriMexStackFragmentInjector {
    /**
     * Implemented by the object v0() returns; HiltRalriMexStackFragment casts to this type.
     */
    void injectPage(final RalriMexStackFragment fragment);
}
