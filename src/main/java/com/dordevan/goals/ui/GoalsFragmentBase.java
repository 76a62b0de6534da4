package com.dordevan.goals.ui;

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

/**
 * Base for the goals fragment. It keeps one context wrapper, builds its component on first use and
 * injects its members once on attach.
 */
public abstract class GoalsFragmentBase extends BaseComposeFragment implements c_2 {

	// Wraps the fragment's context with the component manager's context.
	private ContextWrapper contextWrapper;
	private boolean injectedContext;

	// Lazily created component manager.
	private volatile f_2 componentManager;

	// helper to ensure thread safety when generating componentManager.
	private final Object componentManagerLock = new Object();

	/**
	 * onAttach(Context) and onAttach(Activity) both call inject(), and this keeps injection to one
	 * run.
	 */
	private boolean injected = false;

	/**
	 * The wrapper is created once and never replaced, even across repeated attaches.
	 */
	private void ensureContextWrapper() {
		if (contextWrapper == null) {
			contextWrapper = f_2.b(super.getContext(), this);
			injectedContext = wk.a_2.a(super.getContext());
		}
	}

	/**
	 * Returns the generated component.
	 */
	@Override
	public final Object v0() {
		return getComponentManager().v0();
	}

	/**
	 * Returns the component manager, creating it on first use.
	 */
	public final f_2 getComponentManager() {
		// Double-checked locking. The volatile field makes the unlocked read safe, and the lock
		// prevents a second manager.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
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
		if (!injected) {
			injected = true;
			((GoalsFragmentInjector)v0())
					.injectFragment((GoalsFragment) e_2.a(this));
		}
	}

	@Override
	public Context getContext() {
		// Returns null before attach unless injectedContext was set when the wrapper was built.
		if (super.getContext() == null && !injectedContext) {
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
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return inflater.cloneInContext(f_2.c(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// Rejects a second attach to a different activity, because the existing wrapper and
		// injected fields belong to the first one.
		d_2.c(
				contextWrapper == null || f_2.d(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be"
						+ " retained.");
		ensureContextWrapper();
		inject();
	}
}
