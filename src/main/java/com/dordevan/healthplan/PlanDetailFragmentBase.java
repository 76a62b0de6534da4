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
 * Base for HealthPlanVerificationFailedFragment, which is injected through PlanDetailInjector. The
 * object e_2.a(this) returns must be that fragment type, or the cast throws.
 */
public abstract class PlanDetailFragmentBase
    extends BaseComposeFragment
    implements c_2 {

  private ContextWrapper contextWrapper;
  private volatile f_2 componentManager;
  private boolean contextReady = false;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      // Built only on the first call. contextReady records a_2.a for the context present at that
      // moment.
      contextWrapper = f_2.b(super.getContext(), this);
      contextReady = a_2.a(super.getContext());
    }
  }

  public final f_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under componentLock so that concurrent first calls create a single manager.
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
      // Set before injecting, so an exception leaves the flag true and a later attach skips
      // injection.
      injected = true;
      ((PlanDetailInjector) v0())
          .injectPlanDetail((HealthPlanVerificationFailedFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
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
    // The clone inflates views with the context from f_2.c instead of the inflater's original
    // context.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public final Object v0() {
    return componentManager().v0();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Captured before ensureContextWrapper so that the check sees the wrapper left by an earlier
    // attach, if any.
    ContextWrapper wrappedActivity = this.contextWrapper;
    d_2.c(
        wrappedActivity == null || f_2.d(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    ensureContextWrapper();
    injectIfNeeded();
  }
}
