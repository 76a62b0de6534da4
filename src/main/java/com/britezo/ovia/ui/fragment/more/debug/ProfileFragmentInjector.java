package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentE.inject() casts its generatedComponent() result to this type and passes HealthEventsFragment.
 */
public interface ProfileFragmentInjector {
  void injectFragment(HealthEventsFragment fragment);
}
