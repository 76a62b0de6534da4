package com.britezo.nativehealth.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.britezo.ovia.ui.activity.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link HealthHolderActivity} that injects it once a context is available
 * and manages its component.
 */
public abstract class HealthHolderBaseActivity extends BaseActivity implements GeneratedComponentManagerHolder {

  /**
   * Guards the lazy creation of componentManager; the volatile field makes the unlocked first read
   * in getComponentManager see a fully built manager.
   */
  private final Object componentLock;
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder viewModelComponent = null;
  // Whether this activity has already been injected.
  private boolean injected = false;

  /**
   * The listener is registered here so it is in place before the context becomes available;
   * injection then runs inside super.onCreate.
   */
  HealthHolderBaseActivity() {
    componentLock = new Object();
    registerContextListener();
  }

  private void setupComponentManager() {
    viewModelComponent = componentManager().getSavedStateHandleHolder();

    if(viewModelComponent.isInvalid()) {
      viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
  /**
   * Registers an {@link OnContextAvailableListener} that performs injection.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Performs injection on this activity. Only the first call has an effect.
   */
  protected void inject() {
    // The flag is set before injecting, so a repeated context callback never injects twice.
    if (!injected) {
      injected = true;
      ((HealthHolderInjector) generatedComponent()).inject((HealthHolderActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, where the context listener has already injected this activity.
    setupComponentManager();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Null when onCreate never reached setupComponentManager.
    if(viewModelComponent != null) {
      viewModelComponent.clear();
    }
  }
  /**
   * Returns the generated component of this activity.
   */
  @Override
  public final Object generatedComponent() {
    // The first call here also creates the component manager.
    return componentManager().generatedComponent();
  }

  /**
   * Returns the component manager of this activity, creating it on first use.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once created, and the inner check
    // stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager used by this activity.
   */
  protected ActivityComponentManager createComponentManager() {
    // Subclasses may override; it runs at most once per activity, under componentLock.
    return new ActivityComponentManager(this);
  }
}
