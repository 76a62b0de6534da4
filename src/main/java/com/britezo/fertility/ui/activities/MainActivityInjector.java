/*
 * The activity component implements this so injectOnce can inject MainActivity.
 */
package com.britezo.fertility.ui.activities;

public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
