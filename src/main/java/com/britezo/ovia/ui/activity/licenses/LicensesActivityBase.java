/*
 * Builds the dependency component for the licenses screen on first use, injects the
 * LicensesActivity subclass and supplies the view-model factory. The constructor registers a
 * context-available listener, so injection runs inside super.onCreate, before
 * setupComponentLifecycle reads the same manager. onCreate then takes the SavedStateHandleHolder
 * from that manager and gives it creation extras when it reports itself invalid, and onDestroy
 * clears it.
 */
package com.britezo.ovia.ui.activity.licenses;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import licenses.LicensesComponent;
import app.viewmodel.factory.HiltViewModelFactories;

public abstract class LicensesActivityBase
  extends ComponentActivity
  implements GeneratedComponentManager<Object>
{
  // Created lazily; volatile with double-checked locking keeps it thread-safe.
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Keeps injectLicensesActivity to a single injection per instance, even if the context listener
   * fires again.
   */
  private boolean injected = false;

  LicensesActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectLicensesActivity();
      }
    });
  }

  private SavedStateHandleHolder savedComponentHelper;

  private void setupComponentLifecycle() {
    savedComponentHelper = getComponentManager().getSavedStateHandleHolder();
    // Extras are set only while the holder reports itself invalid, so a valid holder keeps the
    // extras it already has.
    if (savedComponentHelper.isInvalid()) {
      savedComponentHelper.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectLicensesActivity() {
    if (!injected) {
      injected = true;
      LicensesComponent componentImpl = ((LicensesComponent) generatedComponent());
      // The cast requires the concrete class to be LicensesActivity, because the component's
      // inject method takes only that type.
      LicensesActivity injectee = (LicensesActivity) UnsafeCasts.unsafeCast(this);
      
componentImpl.inject(injectee);

    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The framework's default factory goes to HiltViewModelFactories as a delegate, and view
    // models are then created through the factory it returns.
    return HiltViewModelFactories.createActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupComponentLifecycle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stays null if the activity is destroyed before onCreate reached setupComponentLifecycle.
    if (savedComponentHelper != null) {
      savedComponentHelper.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    // Goes through getComponentManager, so the first caller on any path causes the manager to be
    // built.
    return getComponentManager().generatedComponent();
  }
}
