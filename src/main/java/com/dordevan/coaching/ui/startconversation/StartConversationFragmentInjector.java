package com.dordevan.coaching.ui.startconversation;

/**
 * Injector of StartConversationFragment through the fragment component.
 */
public interface StartConversationFragmentInjector {
    void injectStartConversation(StartConversationFragment startConversationFragment);
}
