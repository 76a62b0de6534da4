package com.dordevan.cyvalor.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Same wiring as HiltBirthReportFragment, except that injection goes through
 * BirthReportSuccessFragmentInjector as a BirthReportSuccessFragment.
 */
public abstract class HiltBirthReportSuccessFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
  // Holds the ContextWrapper created by initializeComponentContext().
  private ContextWrapper contextWrapper;

  /**
   * This is volatile so the double-checked read in componentManager() sees a fully built instance
   * on any thread.
   */
  private volatile FragmentComponentManager cachedComponentManager;

  // Read from the base context when the wrapper is created; when set, getContext() builds the
  // wrapper even without a base context.
  private boolean hasBaseContext = false;

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Creates the instance lazily under componentLock. Every later call returns that same object.
   */
  public final FragmentComponentManager componentManager() {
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
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  private final Object componentLock = new Object();

  /**
   * The flag is set before the injector call. Later onAttach calls skip injection, and an
   * injection that throws is not retried.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BirthReportSuccessFragmentInjector) generatedComponent())
          .injectFragment((BirthReportSuccessFragment) UnsafeCasts.unsafeCast(this));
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
    return DefaultViewModelFactories.getFragmentFactory(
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
    // use the context from FragmentComponentManager.createContextWrapper.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes when no wrapper exists yet, or when the existing wrapper maps back to this same
    // activity. The wrapper is never rebuilt, so reattaching to another activity fails here.
    Preconditions.checkState(contextWrapper == null ||  FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    inject();
  }
}
