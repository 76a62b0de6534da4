package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentA.inject() casts its generatedComponent() result to this type.
 */
public interface ReminderFragmentInjector {
  void injectFragment(AppLaunchTrackerFragment fragment);
}
