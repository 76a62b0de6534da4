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
 * Base for HealthPlanLandingPageFragment. The result of v0() must implement LandingPageInjector,
 * or the cast in injectIfNeeded throws ClassCastException.
 */
public abstract class LandingPageFragmentBase
    extends BaseComposeFragment
    implements c_2 {

  private ContextWrapper contextWrapper;
  private volatile f_2 componentManager;
  private boolean contextReady = false;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), this);
      contextReady = a_2.a(super.getContext());
    }
  }

  public final f_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second null check under the lock keeps createComponentManager to one call per
        // instance. The volatile field makes the result visible to threads that skip the lock.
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
      // Both onAttach overloads reach this method. The flag makes only the first call inject.
      injected = true;
      ((LandingPageInjector) v0())
          .injectLandingPage((HealthPlanLandingPageFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Once a wrapper exists and contextReady is true, it is returned even while super has no
    // context.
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
    // The androidx Fragment.onAttach(Context) calls this overload when the host has an activity.
    // The check therefore runs before the other overload injects.
    super.onAttach(activity);
    ContextWrapper wrappedActivity = this.contextWrapper;
    d_2.c(
        wrappedActivity == null || f_2.d(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    ensureContextWrapper();
    injectIfNeeded();
  }
}
