/*
 * Implemented by the activity component; injectOnce casts the component to it.
 */
package com.britezo.fertility.ui.activities;

public interface FragmentHolderActivityInjector {
  void inject(FragmentHolderActivity fragmentHolderActivity);
}
