package com.dordevan.ralrimex.ui;

public interface BabyNamesPageInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltBabyNamesBaseFragment casts to this type.
     */
    void injectPage(final BabyNamesIntroFragment fragment);
}
