package com.dordevan.doctorappointment.ui;

import al.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import cl.e_2;

import com.britezo.ovia.ui.activity.BaseActivity;

/**
 * Base for the appointment activity. It builds its component on first use and injects its members
 * once, when a context becomes available.
 */
public abstract class BaseAppointmentActivity extends BaseActivity implements cl.c_2 {

	private g_2 viewModelHelper;

	// Lazily created component manager.
	private volatile al.a_2 componentManager;

	// helper to ensure thread safety when generating componentManager.
	private final Object componentManagerLock = new Object();

	/**
	 * Guards inject() so members are set only once, even if a subclass or the listener calls it
	 * again.
	 */
	private boolean injected = false;

	/**
	 * Registering in the constructor makes the listener run during creation, so injection happens
	 * before initViewModel in onCreate.
	 */
	BaseAppointmentActivity() {
		addContextListener();
	}

	private void initViewModel() {
		viewModelHelper = getComponentManager().b();
		if (viewModelHelper.b()) {
			viewModelHelper.c(getDefaultViewModelCreationExtras());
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
			injected = true;
			((AppointmentActivityInjector)v0())
					.inject((AppointmentActivity) e_2.a(this));
		}
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return zk.a_2.a(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, when the context listener has already called inject().
		initViewModel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null if onCreate never got as far as initViewModel.
		if (viewModelHelper != null) {
			viewModelHelper.a();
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
	public final al.a_2 getComponentManager() {
		// Double-checked locking. The volatile field lets the unlocked read see a fully built
		// manager, and the lock stops two threads from creating two managers.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}

		return componentManager;
	}

	protected al.a_2 createComponentManager() {
		return new al.a_2(this);
	}
}
