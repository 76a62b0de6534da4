/*
 * Declares one method that takes a CommunityHomeFragment for injection.
 */
package com.dordevan.community.ui;

public interface CommunityHomeFragmentInjector {
  void injectHomeFragment(CommunityHomeFragment fragment);
}
