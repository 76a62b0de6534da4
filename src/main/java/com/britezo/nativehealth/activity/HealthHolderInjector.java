package com.britezo.nativehealth.activity;

/**
 * Injects the dependencies of a {@link HealthHolderActivity}.
 */
public interface HealthHolderInjector {

	/**
	 * Injects the provided activity.
	 *
	 * @param activity the instance in need of injection
	 */
	void inject(HealthHolderActivity activity);
}
