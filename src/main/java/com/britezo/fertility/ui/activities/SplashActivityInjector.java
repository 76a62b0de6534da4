/*
 * Contract the activity component fulfils so injectOnce can inject SplashActivity.
 */
package com.britezo.fertility.ui.activities;

public interface SplashActivityInjector {
  void inject(SplashActivity splashActivity);
}
