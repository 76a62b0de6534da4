/*
 * Abstract type gathering the application-level entry points: the AppInitializer configure hook
 * that FertilityBaseApplication casts to, the fragment-context flag, and the builders for
 * activity-retained and service components. One component object can then answer all of them.
 */
package com.britezo.fertility.application;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FertilityModuleInjector implements AppInitializer, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
