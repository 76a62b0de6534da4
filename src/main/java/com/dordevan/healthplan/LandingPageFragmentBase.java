/*
 * Sets up HealthPlanLandingPageFragment for injection through LandingPageInjector and supplies it
 * a wrapped context. Either onAttach overload wraps the superclass context on first use, then
 * injects through the component that generatedComponent() gets from a lazily created
 * FragmentComponentManager. The component manager is created under a lock, while the context
 * wrapper and injected flag are plain fields set during attach. getContext, onGetLayoutInflater
 * and getDefaultViewModelProviderFactory hand out Hilt-wrapped versions of what the superclass
 * provides.
 */
package com.dordevan.healthplan;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import com.britezo.ovia.ui.fragment.BaseComposeFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for HealthPlanLandingPageFragment. The result of generatedComponent() must implement LandingPageInjector,
 * or the cast in injectIfNeeded throws ClassCastException.
 */
public abstract class LandingPageFragmentBase
    extends BaseComposeFragment
    implements GeneratedComponentManagerHolder {

  private ContextWrapper contextWrapper;
  private volatile FragmentComponentManager componentManager;
  /**
   * Stays false until ensureContextWrapper first runs with a context present, then keeps that
   * value.
   */
  private boolean contextReady = false;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // The inner null check lets only the first thread through the lock create the manager.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is flipped before the cast and inject call, so the injection runs only once per
      // instance.
      injected = true;
      ((LandingPageInjector) generatedComponent())
          .injectLandingPage((HealthPlanLandingPageFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With contextReady true, this returns the cached wrapper even when the fragment no longer has
    // a superclass context.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater's context is wrapped with this fragment, and the clone inflates views with that
    // wrapped context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // The first call creates the component manager through componentManager(), and later calls
    // reuse it.
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = this.contextWrapper;
    // Compares by identity: the activity unwrapped from an earlier attach's wrapper must be the
    // very object passed here.
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    ensureContextWrapper();
    injectIfNeeded();
  }
}
