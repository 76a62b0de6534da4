package com.dordevan.babynickname;

public interface BabyNicknameFragmentInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltBabyNicknameFragment casts to this type.
     */
    void injectFragment(final BabyNicknameFragment fragment);
}
