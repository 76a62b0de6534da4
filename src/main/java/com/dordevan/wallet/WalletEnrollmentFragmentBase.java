/*
 * Hooks WalletEnrollmentFragment into Hilt. On attach it wraps the host context and injects the
 * fragment once, through the component of a lazily created FragmentComponentManager. getContext
 * and onGetLayoutInflater hand out Hilt context wrappers, so the fragment and its inflated views
 * reach the fragment's component, and Hilt's view model factory sits on top of the superclass one.
 */
package com.dordevan.wallet;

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

/**
 * Base for WalletEnrollmentFragment. The cast in inject() needs UnsafeCasts.unsafeCast(this) to return a
 * WalletEnrollmentFragment.
 */
public abstract class WalletEnrollmentFragmentBase extends BaseComposeFragment implements GeneratedComponentManagerHolder {
  /**
   * Made on the first attach and not cleared here; a later onAttach(Activity) compares its
   * activity with this wrapper.
   */
  private ContextWrapper contextWrapper;

  /**
   * Set from FragmentGetContextFix: when the fix is disabled this is true, and getContext keeps
   * returning the wrapper after super.getContext() becomes null.
   */
  private boolean hasContext = false;

  /**
   * volatile so the unlocked read in componentManager() sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * AndroidX's onAttach(Context) also calls onAttach(Activity), and both call inject(), so this
   * flag limits injection to one run.
   */
  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the component manager.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // The second null check, under the lock, stops two threads that both saw null from building
      // two managers.
      synchronized (componentLock) {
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
      injected = true;
      ((WalletEnrollmentFragmentInjector) generatedComponent())
          .injectWalletEnrollmentFragment((WalletEnrollmentFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasContext) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
      this,
      super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a wrapper tied to this fragment, so their own injection can reach its
    // component.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The condition given to Preconditions.checkState holds on the first attach, when there is no wrapper yet, or
    // when FragmentComponentManager.findActivity of the existing wrapper is this same activity.
    ContextWrapper wrappedContext = this.contextWrapper;
    // Checked before initContextWrapper, which would not replace an existing wrapper; a mismatch
    // throws IllegalStateException.
    Preconditions.checkState(wrappedContext == null
        || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
