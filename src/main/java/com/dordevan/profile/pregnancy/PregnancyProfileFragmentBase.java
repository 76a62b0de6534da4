package com.dordevan.profile.pregnancy;

import al.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import cl.d_2;
import cl.e_2;

import com.dordevan.profile.BaseProfileFragment;
import com.dordevan.profile.GoalManagementState;

public abstract class PregnancyProfileFragmentBase<T extends GoalManagementState>
    extends BaseProfileFragment<T> implements cl.c_2 {
  private ContextWrapper componentContext;

  private volatile f_2 cachedComponentManager;

  private boolean disableGetContextFix = false;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Wraps the host context only once. A later attach keeps the first wrapper and flag.
   */
  private void initializeContextWrapper() {
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = wk.a_2.a(super.getContext());
    }
  }

  /**
   * Returns the component manager, creating it once under a lock.
   */
  public final f_2 componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock so racing threads create one instance. Volatile publishes it to
        // other threads.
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
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  /**
   * Inject the Fragment if it has not already been injected.
   */
  protected void injectIfNeeded() {
    // Set before injecting, so the two onAttach overloads inject once and a throwing inject is
    // never retried.
    if (!injected) {
      injected = true;
      ((PregnancyEntryPoint) v0())
          .inject((PregnancyProfileFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // With no host context this returns null unless the flag is true. Then the earlier wrapper is
    // returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public final Object v0() {
    return componentManager().v0();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Null on the first attach, so the check only compares on a repeated attach to the same
    // activity.
    ContextWrapper wrapper = componentContext;
    d_2.c(wrapper == null || f_2.d(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    injectIfNeeded();
  }
}
