package com.britezo.ovia.ui.fragment.more.debug;

/**
 * Hilt_AppLaunchTrackerFragment.inject() casts its generatedComponent() result to this type.
 */
public interface AppLaunchTrackerFragmentInjector {
  void injectFragment(AppLaunchTrackerFragment fragment);
}
