/*
 * Abstract type combining the view-model component with the view-model factory entry point, so one
 * component can be cast to both.
 */
package com.britezo.fertility.application;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FertilityServiceInjector implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
