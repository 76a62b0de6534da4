package com.dordevan.healthplan;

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
 * Base for InfoCardsFragment. The object returned by v0() must implement InfoCardsInjector.
 */
public abstract class InfoCardsFragmentBase
    extends BaseComposeFragment
    implements c_2 {

  private ContextWrapper contextWrapper;
  private volatile f_2 componentManager;
  private boolean contextReady = false;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      // The wrapper is created once. A later attach never rebuilds it with a new context.
      contextWrapper = f_2.b(super.getContext(), this);
      contextReady = a_2.a(super.getContext());
    }
  }

  public final f_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The lock plus the volatile field give one manager per fragment, even with concurrent
        // first calls.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Marked first, so a failed injection is not attempted again on a later attach.
      injected = true;
      ((InfoCardsInjector) v0())
          .injectInfoCards((InfoCardsFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Null only while super has no context and contextReady is false.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public final Object v0() {
    return componentManager().v0();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before the wrapper is ensured, so a repeated attach is checked against the wrapper from
    // the first attach.
    ContextWrapper wrappedActivity = this.contextWrapper;
    d_2.c(
        wrappedActivity == null || f_2.d(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    ensureContextWrapper();
    injectIfNeeded();
  }
}
