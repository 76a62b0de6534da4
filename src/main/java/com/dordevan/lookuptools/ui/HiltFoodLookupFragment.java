package com.dordevan.lookuptools.ui;

import al.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import cl.c_2;
import cl.d_2;
import cl.e_2;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

import wk.a_2;

/**
 * Base for FoodLookupFragment: wraps the context, creates its component lazily and injects once on
 * attach.
 */
public abstract class HiltFoodLookupFragment extends BaseComposeFragment implements c_2 {
  private ContextWrapper contextWrapper;

  private boolean isHiltContext = false;

  /**
   * Volatile so that the double-checked creation in componentManager() publishes a fully built
   * instance.
   */
  private volatile f_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Runs only while no wrapper exists, so later calls keep the first wrapper and flag.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), this);
      isHiltContext = a_2.a(super.getContext());
    }
  }

  /** Returns the component manager for this fragment, creating it on first use. */
  public final f_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates a new component manager. */
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  /** Injects this fragment through the generated component, only once. */
  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting so that a second onAttach call never injects again.
      injected = true;
      ((FoodLookupFragmentInjector) v0())
          .injectFoodLookupFragment(e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // After detach the base context is null, but if isHiltContext was set, the earlier wrapper is
    // still returned.
    if (super.getContext() == null && !isHiltContext) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return zk.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is built first so getContext() already returns it when injection runs.
    initContextWrapper();
    injectIfNeeded();
  }

  // Activity variant of onAttach; an existing context wrapper must belong to the same activity.
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Passes only when no wrapper exists yet or the wrapper belongs to this same activity.
    d_2.c(
        contextWrapper == null
        || f_2.d(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a clone of the inflater bound to the context from f_2.c.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public final Object v0() {
    return componentManager().v0();
  }
}
