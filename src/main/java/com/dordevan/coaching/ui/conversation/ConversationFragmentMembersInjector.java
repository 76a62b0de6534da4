package com.dordevan.coaching.ui.conversation;

import avatar.AvatarFileManager;

import com.britezo.ovia.application.AppPreferences;

public abstract class ConversationFragmentMembersInjector {
    /**
     * This assigns the field directly, so ConversationFragment.avatarFileHandler and configuration
     * must stay non-private and visible from this package.
     */
    public static void injectAvatarFileHandler(final ConversationFragment conversationFragment, final AvatarFileManager avatarFileManager) {
        conversationFragment.avatarFileHandler = avatarFileManager;
    }

    public static void injectConfiguration(final ConversationFragment conversationFragment, final AppPreferences appPreferences) {
        conversationFragment.configuration = appPreferences;
    }
}
