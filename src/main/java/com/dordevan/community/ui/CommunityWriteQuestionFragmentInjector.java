package com.dordevan.community.ui;

/**
 * Injector that CommunityWriteQuestionFragmentBase casts its fragment component to.
 */
public interface CommunityWriteQuestionFragmentInjector {
    void inject(CommunityWriteQuestionFragment communityWriteQuestionFragment);
}
