/*
 * Contract the activity component must satisfy for injectOnce to inject.
 */
package com.britezo.fertility.ui.activities;

public interface IntentFilterActivityInjector {
  void inject(IntentFilterActivity intentFilterActivity);
}
