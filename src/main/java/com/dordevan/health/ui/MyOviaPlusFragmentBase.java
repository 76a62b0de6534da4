/*
 * Base fragment that injects its fragment subclass through a Hilt fragment component. Attaching
 * creates a context wrapper once and triggers a single member injection, using a component from a
 * lazily built, lock-guarded manager. getContext() returns that wrapper, inflated views get a
 * wrapped context too, and the default ViewModel factory delegates to Hilt.
 */
package com.dordevan.health.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class MyOviaPlusFragmentBase extends BaseComposeFragment implements GeneratedComponentManagerHolder {

  // Wraps the fragment's context with the component manager's context.
  private ContextWrapper contextWrapper;
  /**
   * Set once with the wrapper. If true, getContext() still returns the wrapper after the fragment
   * loses its base context.
   */
  private boolean injectedContext;

  // Lazily created component manager.
  private volatile FragmentComponentManager componentManager;
  // helper to ensure thread safety when generating componentManager.
  private final Object componentManagerLock = new Object();
  /**
   * Marks injection as done before it happens, so repeated attach callbacks inject at most once.
   */
  private boolean injected = false;

  /**
   * Only the first call creates the wrapper, and its activity becomes the one later attaches must
   * match.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the generated component.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final FragmentComponentManager componentManager() {
    // The first check avoids locking once the manager is set, and the second stops a racing thread
    // from replacing it.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The component must implement MyOviaPlusFragmentInjector, or this cast fails with
      // ClassCastException.
      injected = true;
      ((MyOviaPlusFragmentInjector)generatedComponent())
          .injectFragment((MyOviaPlusFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: no base context and the flag false gives null. A base context present, or the flag
    // true, yields the wrapper.
    if (super.getContext() == null && !injectedContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt-injected ViewModels are created by Hilt, and other ViewModels by the superclass
    // factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views receive a context wrapped for the fragment component rather than the plain
    // inflater context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Throws IllegalStateException if the wrapper from an earlier attach belongs to a different
    // activity.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    // No-ops when onAttach(Context) already built the wrapper and injected.
    ensureContextWrapper();
    inject();
  }
}
