/*
 * Abstract compose fragment that ties a Hilt component to the fragment lifecycle. Either onAttach
 * overload builds a context wrapper once, then injects the fragment once through a component that
 * getComponentManager creates lazily under a lock. getContext returns that wrapper, and the
 * default view model factory comes from HiltViewModelFactories.
 */
package com.dordevan.profile.fertility.postpartum;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class PostpartumHiltFragment extends BaseComposeFragment implements GeneratedComponentManager<Object> {
  /**
   * Created on the first attach and never reset here, so later attaches are compared against its
   * activity.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so the double-checked creation in getComponentManager publishes a fully built manager
   * to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Set together with componentContext; it stays false before the first attach, which makes
   * getContext return null then.
   */
  private boolean disableGetContextFix;

  private final Object componentLock = new Object();

  /**
   * Set before injecting, so the two onAttach overloads inject only once between them.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Gets the component manager of this Fragment, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    // The unlocked read skips locking once the manager exists; the second read stops two threads
    // that both saw null from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to provide a custom {@link FragmentComponentManager}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Requires the component to implement PostpartumInjector and the runtime object to be a
   * PostpartumInfoFragment, or a cast throws ClassCastException.
   */
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((PostpartumInjector)generatedComponent()).injectPostpartumInfoFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  // Returns null while detached unless the context fix is disabled.
  @Override
  public Context getContext() {
    // The flag is true only after a wrapper exists, so the detached path then returns that earlier
    // wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.createFragmentFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so super.getContext() is set when the wrapper is built.
    super.onAttach(context);
    initializeComponentContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Clones the base inflater into a context wrapped for this Fragment.
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * @return The generated component of this Fragment's {@link FragmentComponentManager}.
   */
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * A first attach passes because componentContext is null; a later attach to a different activity
   * fails checkState.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions.checkState(componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectOnce();
  }
}
