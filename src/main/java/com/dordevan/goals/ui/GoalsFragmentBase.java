/*
 * Base fragment that wires GoalsFragment into Hilt. On attach it wraps the base context for the
 * fragment component and injects the fragment's members once, using a component taken from a
 * manager that is created on first use. getContext() and the inflater return component-wrapped
 * contexts, and ViewModels with no explicit factory are built through Hilt's fragment factory.
 */
package com.dordevan.goals.ui;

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

public abstract class GoalsFragmentBase extends BaseComposeFragment implements GeneratedComponentManagerHolder {

	// Wraps the fragment's context with the component manager's context.
	private ContextWrapper contextWrapper;
	/**
	 * Recorded with the wrapper. When true, getContext() returns the wrapper even after the base
	 * context is gone.
	 */
	private boolean injectedContext;

	// Lazily created component manager.
	private volatile FragmentComponentManager componentManager;

	// helper to ensure thread safety when generating componentManager.
	private final Object componentManagerLock = new Object();

	/**
	 * Flipped before injecting, so the second inject() call from the nested onAttach overloads
	 * skips injection.
	 */
	private boolean injected = false;

	/**
	 * The first call fixes the wrapper. Later calls keep it, which the activity check in
	 * onAttach(Activity) relies on.
	 */
	private void ensureContextWrapper() {
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	/**
	 * Returns the generated component.
	 */
	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	/**
	 * Returns the component manager, creating it on first use.
	 */
	public final FragmentComponentManager componentManager() {
		// The volatile field and the second null check inside the lock mean only one manager is
		// ever stored.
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
	protected FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	protected void inject() {
		if (!injected) {
			injected = true;
			((GoalsFragmentInjector)generatedComponent())
					.injectFragment((GoalsFragment) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// Returns null only when there is no base context and the flag was never set; otherwise
		// the wrapper is built or reused.
		if (super.getContext() == null && !injectedContext) {
			return null;
		}
		ensureContextWrapper();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Hilt-injected ViewModels come from Hilt, and all others fall back to the superclass
		// factory.
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
		// The cloned inflater gives inflated views the component-wrapped context.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// An existing wrapper must have been built for this same activity. Attaching to a
		// different one throws IllegalStateException.
		Preconditions.checkState(
				contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be"
						+ " retained.");
		// Both steps are idempotent, so repeating them from onAttach(Context) has no further
		// effect.
		ensureContextWrapper();
		inject();
	}
}
