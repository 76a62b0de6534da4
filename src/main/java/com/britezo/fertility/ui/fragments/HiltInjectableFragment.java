package com.britezo.fertility.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import more.adapter.BaseMoreFragment;

/**
 * Base that wraps its context, owns one component manager and injects members once.
 */
public abstract class HiltInjectableFragment extends BaseMoreFragment implements cl.c_2 {
  private ContextWrapper componentContext;

  private boolean disableContextFix = false;

  private volatile al.f_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    if (componentContext == null) {
      componentContext = al.f_2.b(super.getContext(), this);
      disableContextFix = wk.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before the first init this returns null while detached; afterwards disableContextFix
    // decides.
    if (super.getContext() == null && !disableContextFix) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory instead of replacing it.
    return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectFragment();

  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(al.f_2.c(inflater, this));
  }

  /**
   * Double-checked creation: volatile publishes the finished object and createComponentManager
   * runs at most once.
   */
  public final al.f_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected al.f_2 createComponentManager() {
    return new al.f_2(this);
  }

  /**
   * Both onAttach overloads call this; the flag limits injection to one run.
   */
  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((FragmentInjector) v0())
          .injectFragment((CustomizeLogPageFragment) cl.e_2.a(this));

    }
  }

  /**
   * The first call creates the component manager.
   */
  @Override
  public final Object v0() {
    return getComponentManager().v0();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The wrapper is built once, so any later attach must use the same activity.
    cl.d_2.c(componentContext == null || al.f_2.d(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
      injectFragment();

  }
}
