/*
 * Declares the call a component uses to inject a MyCycleFragment instance.
 */
package com.dordevan.profile.fertility.mycycle;

import com.britezo.fertility.ui.fragments.profile.mycycle.MyCycleFragment;

public interface MyCycleFragmentInjector {
  void injectMyCycleFragment(MyCycleFragment myCycleFragment);
}
