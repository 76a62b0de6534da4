package com.britezo.ovia.ui.fragment.more.debug;

/**
 * Hilt_HealthEventsFragment.inject() casts its generatedComponent() result to this type and passes HealthEventsFragment.
 */
public interface HealthEventsFragmentInjector {
  void injectFragment(HealthEventsFragment fragment);
}
