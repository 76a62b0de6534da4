/*
 * Adds dependency injection and a wrapped context to a generic search fragment whose result type T
 * extends SearchResult and is passed through to SearchFragmentBase. At attach, the superclass
 * context is wrapped once, then the component from generatedComponent(), cast to
 * SearchEmployerInjector, injects this fragment as a SearchEmployerFragment. The component manager
 * is made lazily behind componentLock, and injection runs once, guarded by the injected flag.
 * getContext, the layout inflater and the default ViewModel factory all go through Hilt helpers
 * that take this fragment.
 */
package com.dordevan.healthplan;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import com.britezo.ovia.data.model.SearchResult;
import com.britezo.ovia.ui.fragment.SearchFragmentBase;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Generic base for SearchEmployerFragment, built on SearchFragmentBase. The object returned by
 * generatedComponent() must implement SearchEmployerInjector, or the cast throws.
 */
public abstract class SearchEmployerFragmentBase<T extends SearchResult>
    extends SearchFragmentBase<T>
    implements GeneratedComponentManagerHolder {

  /**
   * Built once from the superclass context and reused by getContext for the rest of the fragment's
   * life.
   */
  private ContextWrapper contextWrapper;
  private volatile FragmentComponentManager componentManager;
  private boolean contextReady = false;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    // A non-null volatile read returns at once; only a null result takes the lock and checks
    // again.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Marked before the injector call, so a second onAttach from either overload does not inject
      // twice.
      injected = true;
      ((SearchEmployerInjector) generatedComponent())
          .injectSearchEmployer((SearchEmployerFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: called before attach, the superclass context is null and contextReady is false, so
    // the result is null.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // The superclass attach runs first, so the context that ensureContextWrapper wraps is already
    // set.
    super.onAttach(context);
    ensureContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Every call wraps the given inflater afresh, and the clone inflates with that wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = this.contextWrapper;
    // Passes on a first attach, when no wrapper exists yet; on a later one, the wrapper's activity
    // must be this same activity.
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    ensureContextWrapper();
    injectIfNeeded();
  }
}
