/*
 * Gives MainActivity, built on BaseActivity, its Hilt injection. The constructor registers a
 * context listener that calls injectOnce. injectOnce obtains the activity component from a lazily
 * built ActivityComponentManager, casts it to MainActivityInjector and injects the MainActivity
 * subclass. Once super.onCreate returns, the component's SavedStateHandleHolder is stored and
 * given default ViewModel creation extras if invalid, and onDestroy clears it. ViewModels get a
 * factory from HiltViewModelFactories that wraps the inherited factory.
 */
package com.britezo.fertility.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.factory.HiltViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import com.britezo.ovia.ui.activity.BaseActivity;

public abstract class MainActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
  private SavedStateHandleHolder componentHolder;
  private volatile ActivityComponentManager componentManager;
  private final Object lock = new Object();
  /**
   * Flipped before inject is called, so a second or nested call does nothing, and a failed inject
   * is not attempted again.
   */
  private boolean injected = false;

  MainActivityBase() {
    super();
    registerContextListener();
  }

  private void initializeComponent() {
    componentHolder = getComponentManager().getSavedStateHandleHolder();
    if (componentHolder.isInvalid()) {
      componentHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  // Members are injected as soon as a context is available.
  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @java.lang.Override
      public void onContextAvailable(Context context) {
        injectOnce();
      }
    });
  }

  /**
   * Requires this object to be a MainActivity and the component a MainActivityInjector, or a
   * ClassCastException follows.
   */
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((MainActivityInjector) generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @java.lang.Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking on a volatile field gives at most one ActivityComponentManager per activity,
    // with no lock once set.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Runs at most once, inside the lock held by getComponentManager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initializeComponent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null if initializeComponent never ran in onCreate, leaving nothing to clear.
    if (null != componentHolder) {
      componentHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
