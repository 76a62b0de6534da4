package com.dordevan.profile.fertility.mycycle;

public interface MyCycleFragmentInjector {
  /**
   * Called once per fragment instance from MyCycleHiltFragment.injectOnce on the generated
   * component.
   */
  void injectMyCycleFragment(MyCycleFragment myCycleFragment);
}
