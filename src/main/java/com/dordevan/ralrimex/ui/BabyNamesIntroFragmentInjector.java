package com.dordevan.ralrimex.ui;

public interface BabyNamesIntroFragmentInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltBabyNamesIntroFragment casts to this type.
     */
    void injectPage(final BabyNamesIntroFragment fragment);
}
