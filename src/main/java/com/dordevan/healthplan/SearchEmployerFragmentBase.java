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
import com.britezo.ovia.data.model.SearchResult;
import com.britezo.ovia.ui.fragment.SearchFragmentBase;
import wk.a_2;

/**
 * Generic base for SearchEmployerFragment, built on SearchFragmentBase. The object returned by
 * v0() must implement SearchEmployerInjector, or the cast throws.
 */
public abstract class SearchEmployerFragmentBase<T extends SearchResult>
    extends SearchFragmentBase<T>
    implements c_2 {

  private ContextWrapper contextWrapper;
  private volatile f_2 componentManager;
  private boolean contextReady = false;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      // Set only on the first call. Later calls keep this wrapper and the contextReady value
      // recorded with it.
      contextWrapper = f_2.b(super.getContext(), this);
      contextReady = a_2.a(super.getContext());
    }
  }

  public final f_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Double-checked under componentLock, and the volatile field lets unlocked readers see the
        // finished manager.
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
      // The flag goes up before the call, so injection is attempted at most once per instance,
      // even if it throws.
      injected = true;
      ((SearchEmployerInjector) v0())
          .injectSearchEmployer((SearchEmployerFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when super has no context and contextReady is false.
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
    // This is taken before ensureContextWrapper, so a second attach is compared with the first
    // attach's wrapper.
    ContextWrapper wrappedActivity = this.contextWrapper;
    d_2.c(
        wrappedActivity == null || f_2.d(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    ensureContextWrapper();
    injectIfNeeded();
  }
}
