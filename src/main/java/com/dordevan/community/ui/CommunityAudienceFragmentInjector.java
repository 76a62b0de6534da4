/*
 * Declares one method that takes a CommunityAudienceFragment for injection.
 */
package com.dordevan.community.ui;

public interface CommunityAudienceFragmentInjector {
  void injectAudienceFragment(CommunityAudienceFragment fragment);
}
