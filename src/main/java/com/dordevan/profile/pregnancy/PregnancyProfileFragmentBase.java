/*
 * Generic base for the pregnancy profile fragment that connects it to Hilt while passing its
 * GoalManagementState type T on to BaseProfileFragment. Attaching wraps the host context, lazily
 * builds a single FragmentComponentManager, and injects the fragment once through
 * PregnancyEntryPoint using that manager's component. getContext and onGetLayoutInflater return
 * wrappers bound to this fragment, so lookups made through them reach its component. The default
 * view model factory is routed through Hilt's fragment factory. Both onAttach overloads wrap the
 * context before injecting.
 */
package com.dordevan.profile.pregnancy;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.dordevan.profile.BaseProfileFragment;
import com.dordevan.profile.GoalManagementState;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class PregnancyProfileFragmentBase<T extends GoalManagementState>
    extends BaseProfileFragment<T> implements GeneratedComponentManagerHolder {
  /**
   * Built on the first attach or getContext call and never cleared here, which the activity check
   * in onAttach(Activity) depends on.
   */
  private ContextWrapper componentContext;

  /**
   * Marked volatile so the double-checked creation in componentManager hands other threads a fully
   * constructed manager.
   */
  private volatile FragmentComponentManager cachedComponentManager;

  /**
   * Captured from the host context when the wrapper is built. When true, getContext returns the
   * wrapper even after the host context is gone.
   */
  private boolean disableGetContextFix = false;

  private final Object componentManagerLock = new Object();

  /**
   * Limits injection to one run, since both onAttach overloads call injectIfNeeded.
   */
  private boolean injected = false;

  private void initializeContextWrapper() {
    // Only the first call creates the wrapper, so later calls keep the first context and the first
    // flag value.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the component manager, creating it once under a lock.
   */
  public final FragmentComponentManager componentManager() {
    // Unlocked fast path. Checking for null again under the lock stops two threads from each
    // creating a manager.
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /**
   * Creates a new component manager to be stored in {@link #componentManager()}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Inject the Fragment if it has not already been injected.
   */
  protected void injectIfNeeded() {
    // The flag is set before inject, so a re-entrant call made while injecting does not inject a
    // second time.
    if (!injected) {
      injected = true;
      ((PregnancyEntryPoint) generatedComponent())
          .inject((PregnancyProfileFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Gives null when the host context is null, unless the flag is true; in that case the wrapper
    // saved from an earlier attach is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt's fragment factory build injected view models, with the superclass factory passed
    // as the delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater gets a wrapper, so views it inflates see a context linked to this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails when a stored wrapper belongs to an activity other than the new one, meaning the
    // fragment outlived its original host.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    injectIfNeeded();
  }
}
