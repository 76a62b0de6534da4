package com.dordevan.community.ui;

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
 * Base for CommunityWriteQuestionFragment. The cast in inject() needs e_2.a(this) to return a
 * CommunityWriteQuestionFragment.
 */
public abstract class CommunityWriteQuestionFragmentBase extends BaseComposeFragment implements c_2 {
  private ContextWrapper contextWrapper;

  private boolean hasContext = false;

  private volatile f_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), this);
      hasContext = a_2.a(super.getContext());
    }
  }

  /**
   * Returns the component manager.
   */
  public final f_2 componentManager() {
    // Double-checked locking. The volatile field makes the unlocked read see a finished manager,
    // and the locked re-check stops two threads from each creating one.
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
   * Creates the component manager.
   */
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  protected void inject() {
    // The flag is set before the call because both onAttach overloads call inject(). Injection
    // runs at most once, and a call that throws is not retried.
    if (!injected) {
      injected = true;
      ((CommunityWriteQuestionFragmentInjector) v0())
          .inject((CommunityWriteQuestionFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach, with hasContext false, this returns null rather than wrapping a null context.
    if (super.getContext() == null && !hasContext) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return zk.a_2.b(
      this,
      super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is built only once. Later attaches keep the first one.
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    return result.cloneInContext(f_2.c(result, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The condition given to d_2.c holds on the first attach, when there is no wrapper yet, or
    // when f_2.d of the existing wrapper is this same activity.
    ContextWrapper wrappedContext = this.contextWrapper;
    d_2.c(wrappedContext == null
        || f_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public final Object v0() {
    return componentManager().v0();
  }
}
