/*
 * Gives a doctor-provider fragment a component-aware Context and one-time member injection. Both
 * onAttach overloads build the wrapped context, then call inject. getContext hands out that
 * wrapper, and onGetLayoutInflater clones the inflater onto it so inflated views reach the same
 * component. The injected flag makes repeat attaches skip injection.
 */
package com.britezo.fertility.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltDoctorProviderFragment extends BaseDoctorProviderFragment {
  private ContextWrapper componentContext;

  private boolean disableContextFix = false;

  private boolean injected = false;

  private void initContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // The runtime object must be both a GeneratedComponentManagerHolder and a
    // DoctorProviderFragment. This class declares neither, so a subclass has to provide both, or
    // the casts fail.
    if (!injected) {
      injected = true;
      ((DoctorProviderFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectDoctorProviderFragment((DoctorProviderFragment) UnsafeCasts.unsafeCast(this));

    }
  }

  @Override
  public Context getContext() {
    // Before the first attach, disableContextFix is still false, so a null base context yields
    // null. After detach, the cached wrapper is returned only if the flag was read as true.
    if (super.getContext() == null && !disableContextFix) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();

  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The wrapper is built once and never replaced, so attaching to a different activity than the
    // one it resolves to fails this check.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
      inject();

  }
}
