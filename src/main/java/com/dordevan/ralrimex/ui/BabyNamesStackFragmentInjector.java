package com.dordevan.ralrimex.ui;

public interface BabyNamesStackFragmentInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltBabyNamesStackFragment casts to this type.
     */
    void injectPage(final BabyNamesStackFragment fragment);
}
