package com.britezo.ovia.ui.fragment.more.debug;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import al.f_2;
import cl.c_2;
import cl.d_2;
import cl.e_2;
import com.britezo.ovia.ui.fragment.BaseComposeFragment;
import wk.a_2;

/**
 * Injects AppLaunchTrackerFragment through ReminderFragmentInjector, at most once per instance.
 */
public abstract class BaseHiltFragmentA extends BaseComposeFragment implements c_2 {
  private ContextWrapper componentContext;

  private volatile f_2 componentManager;

  private boolean contextChecked = false;

  private final Object componentLock = new Object();

  private boolean injected = false;

  @Override
  public Context getContext() {
    // Returns null only while nothing is wrapped and contextChecked is false; after detach, the
    // first wrapper is still returned.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    d_2.c(componentContext == null || f_2.d(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  private void initContext() {
    // Only the first call wraps; later attaches keep that wrapper and that contextChecked value.
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      contextChecked = a_2.a(super.getContext());
    }
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  @Override
  public final Object v0() {
    return componentManager().v0();
  }

  public final f_2 componentManager() {
    if (componentManager == null) {
      // Double-checked with the volatile field, so createComponentManager runs at most once.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Both onAttach overloads call this; the flag is set first, so injection runs once and a
      // failing cast is not retried.
      injected = true;
      ((ReminderFragmentInjector) this.v0()).injectFragment((AppLaunchTrackerFragment) e_2.a(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(f_2.c(inflater, this));
  }
}
