/*
 * Base activity that injects AppointmentActivity's dependencies through a Hilt activity component
 * and sends default ViewModel creation through Hilt's factory. The constructor registers a context
 * listener that calls inject(). componentManager() builds the manager lazily, and both injection
 * and the saved-state holder go through it. onCreate binds the SavedStateHandleHolder after
 * super.onCreate, and onDestroy clears it.
 */
package com.dordevan.doctorappointment.ui;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.activity.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class BaseAppointmentActivity extends BaseActivity implements GeneratedComponentManagerHolder {

	private SavedStateHandleHolder viewModelHelper;

	// Lazily created component manager.
	private volatile ActivityComponentManager componentManager;

	// helper to ensure thread safety when generating componentManager.
	private final Object componentManagerLock = new Object();

	/**
	 * Set before the injection call, so a repeated or reentrant inject() does nothing.
	 */
	private boolean injected = false;

	BaseAppointmentActivity() {
		addContextListener();
	}

	private void initViewModel() {
		viewModelHelper = componentManager().getSavedStateHandleHolder();
		// Creation extras are supplied only when the holder reports itself invalid; otherwise the
		// state it holds is kept.
		if (viewModelHelper.isInvalid()) {
			viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
		}
	}

	private void addContextListener() {
		// Inject as soon as a context is available.
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	protected void inject() {
		if (!injected) {
			// The component must implement AppointmentActivityInjector, or this cast throws
			// ClassCastException.
			injected = true;
			((AppointmentActivityInjector)generatedComponent())
					.inject((AppointmentActivity) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewModel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate never reached initViewModel.
		if (viewModelHelper != null) {
			viewModelHelper.clear();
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
	public final ActivityComponentManager componentManager() {
		// Double-checked locking: the volatile read skips the lock once the manager exists, and
		// the second check stops two threads from both creating one.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}

		return componentManager;
	}

	protected ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}
}
