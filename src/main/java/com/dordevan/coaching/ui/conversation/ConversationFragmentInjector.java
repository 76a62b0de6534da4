package com.dordevan.coaching.ui.conversation;

/**
 * Implemented by the object generatedComponent() returns. If it does not implement this interface, attach fails
 * with ClassCastException.
 */
public interface ConversationFragmentInjector {
    void injectConversationFragment(ConversationFragment conversationFragment);
}
