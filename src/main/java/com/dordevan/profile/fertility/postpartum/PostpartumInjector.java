/*
 * Declares the call a component uses to inject a PostpartumInfoFragment.
 */
package com.dordevan.profile.fertility.postpartum;

public interface PostpartumInjector {
  void injectPostpartumInfoFragment(PostpartumInfoFragment postpartumInfoFragment);
}
