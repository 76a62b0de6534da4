package com.dordevan.ralrimex.ui;

public interface RalriMexPageInjector {
    /**
     * Implemented by the object v0() returns; HiltRalriMexBaseFragment casts to this type.
     */
    void injectPage(final RalriMexIntroFragment fragment);
}
