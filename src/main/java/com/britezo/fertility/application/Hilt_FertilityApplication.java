/*
 * Builds the app's Dagger component lazily through a component manager and configures the
 * application from it once. The supplier creates the component with an application-context module
 * that wraps this instance. onCreate calls inject before the base class's onCreate runs. The
 * injected flag makes later inject calls do nothing, so configure runs at most once.
 */
package com.britezo.fertility.application;

import com.britezo.ovia.application.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FertilityApplication extends BaseApplication implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager( new ComponentSupplier() {

    @Override public Object get() {
      return DaggerApplicationComponent.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_FertilityApplication.this))
          .build();
    }
  });

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  private boolean injected = false;

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AppInitializer) generatedComponent()).configure(((FertilityApplication) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
