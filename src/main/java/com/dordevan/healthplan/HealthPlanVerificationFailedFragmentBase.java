/*
 * Lets HealthPlanVerificationFailedFragment take part in dependency injection and see a wrapped
 * context. The first onAttach wraps the superclass context, then asks the lazily built component,
 * cast to HealthPlanVerificationFailedFragmentInjector, to inject the fragment, and the injected
 * flag keeps that to once. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory
 * route through FragmentComponentManager or DefaultViewModelFactories, so views and ViewModels get
 * contexts wrapped with this fragment.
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
 * Base for HealthPlanVerificationFailedFragment, which is injected through
 * HealthPlanVerificationFailedFragmentInjector. The object UnsafeCasts.unsafeCast(this) returns
 * must be that fragment type, or the cast throws.
 */
public abstract class HealthPlanVerificationFailedFragmentBase
    extends BaseComposeFragment
    implements GeneratedComponentManagerHolder {

  private ContextWrapper contextWrapper;
  /**
   * Volatile, so a thread that reads a non-null manager outside the lock also sees it fully built.
   */
  private volatile FragmentComponentManager componentManager;
  private boolean contextReady = false;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      // Built only on the first call. contextReady records FragmentGetContextFix.isFragmentGetContextFixDisabled for the context present at that
      // moment.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // A subclass override of createComponentManager runs here, under componentLock, and only
          // while the field is still null.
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
      injected = true;
      ((HealthPlanVerificationFailedFragmentInjector) generatedComponent())
          .injectHealthPlanVerificationFailedFragment((HealthPlanVerificationFailedFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach, the wrapper and the superclass context are both null and
    // contextReady is false, so this returns null rather than wrapping a null context.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in, so DefaultViewModelFactories gets it along with this
    // fragment.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // The superclass call comes first so that super.getContext() is set when ensureContextWrapper
    // wraps it.
    super.onAttach(context);
    ensureContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone inflates views with the context from FragmentComponentManager.createContextWrapper instead of the inflater's original
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before ensureContextWrapper, so it holds a wrapper from an earlier attach; on a first
    // attach it is null and the check passes.
    ContextWrapper wrappedActivity = this.contextWrapper;
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    ensureContextWrapper();
    injectIfNeeded();
  }
}
