package com.dordevan.ralrimex.ui;

public interface RalriMexPageInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltRalriMexBaseFragment casts to this type.
     */
    void injectPage(final RalriMexIntroFragment fragment);
}
