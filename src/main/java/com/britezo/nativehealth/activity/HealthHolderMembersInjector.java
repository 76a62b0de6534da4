package com.britezo.nativehealth.activity;

/**
 * Sets the injected members of a {@link HealthHolderActivity}.
 */
public abstract class HealthHolderMembersInjector {

  /**
   * Writes the package-visible field directly and makes no null check, so a null factory is stored
   * as is.
   */
  public static void injectPresenterFactory(
	  HealthHolderActivity instance,
	  HealthHolderPresenter.PresenterFactory presenterFactory
  ) {
	instance.presenterFactory = presenterFactory;
  }

}
