package com.britezo.fertility.application;

import com.britezo.ovia.application.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

public abstract class Hilt_FertilityApplication extends BaseApplication implements S7.c_2 {
  /**
   * Hilt's manager calls this supplier when the component is first requested, not at construction.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager( new ComponentSupplier() {

    @Override public Object get() {
      return DaggerFertilityComponent.builder()
          .applicationContextModule(new R7.a_2(Hilt_FertilityApplication.this))
          .build();
    }
  });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  private boolean injected = false;

  /**
   * The flag makes injection run once, even if inject() is called again.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FertilityApplicationInjector) O0()).injectFertilityApplication(((FertilityApplication) S7.e_2.a(this)));
    }
  }

  @Override
  public final Object O0() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so anything it sets is in place when
    // BaseApplication.onCreate runs.
    inject();
    super.onCreate();
  }
}
