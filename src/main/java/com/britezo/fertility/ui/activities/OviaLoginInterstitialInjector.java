/*
 * Implemented by the activity component; injectOnce casts the component to this.
 */
package com.britezo.fertility.ui.activities;

public interface OviaLoginInterstitialInjector {
  void inject(OviaLoginInterstitialActivity oviaLoginInterstitialActivity);
}
