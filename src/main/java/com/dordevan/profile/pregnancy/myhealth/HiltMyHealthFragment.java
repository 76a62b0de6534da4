package com.dordevan.profile.pregnancy.myhealth;

import al.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import cl.d_2;
import cl.e_2;
import cl.c_2;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

/**
 * Abstract base that wraps the fragment's context and layout inflater through f_2 and injects the
 * fragment at most once, during onAttach.
 */
public abstract class HiltMyHealthFragment extends BaseComposeFragment implements c_2 {
  // Holds the ContextWrapper created by initializeComponentContext().
  private ContextWrapper contextWrapper;

  /**
   * This is volatile so the double-checked read in componentManager() sees a fully built instance
   * on any thread.
   */
  private volatile f_2 cachedComponentManager;

  // Read from the base context when the wrapper is created; when set, getContext() builds the
  // wrapper even without a base context.
  private boolean hasBaseContext = false;

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), this);
      hasBaseContext = wk.a_2.a(super.getContext());
    }
  }

  /**
   * Creates the instance lazily under componentLock. Every later call returns that same object.
   */
  public final f_2 componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to provide a custom component
   * manager for the fragment.
   */
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  private final Object componentLock = new Object();

  /**
   * The flag is set before the injector call. Later onAttach calls skip injection, and an
   * injection that throws is not retried.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MyHealthFragmentInjector) v0())
          .injectFragment((MyHealthFragment) e_2.a(this));
    }
  }

  private boolean injected = false;

  // Returns null while there is no base context, unless hasBaseContext is set; otherwise the
  // component's ContextWrapper.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeComponentContext();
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
    // Both onAttach overloads run the same two steps. Each step is idempotent, so the order the
    // overloads are called in does not matter.
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned, which leaves the superclass inflater unchanged. Views inflated here
    // use the context from f_2.c.
    return inflater.cloneInContext(
        f_2.c(inflater, this));
  }

  @Override
  public final Object v0() {
    return componentManager().v0();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes when no wrapper exists yet, or when the existing wrapper maps back to this same
    // activity. The wrapper is never rebuilt, so reattaching to another activity fails here.
    d_2.c(contextWrapper == null ||  f_2.d(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    inject();
  }
}
