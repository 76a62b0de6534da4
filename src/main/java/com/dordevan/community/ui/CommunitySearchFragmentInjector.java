package com.dordevan.community.ui;

/**
 * Injector of CommunitySearchFragment through the fragment component.
 */
public interface CommunitySearchFragmentInjector {
    void injectCommunitySearchFragment(CommunitySearchFragment communitySearchFragment);
}
