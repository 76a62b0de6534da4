package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentA.inject() casts its v0() result to this type.
 */
public interface ReminderFragmentInjector {
  void injectFragment(AppLaunchTrackerFragment fragment);
}
