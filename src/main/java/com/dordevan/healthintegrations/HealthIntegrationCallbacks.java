package com.dordevan.healthintegrations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.jvm.functions.Function1;

/**
 * Provides the launch action of an {@link ActivityLauncher}.
 */
public abstract class HealthIntegrationCallbacks implements Factory {

    public static Function1 toFunction1(ActivityLauncher launcher) {
        // Throws if createLaunchAction returns null, so callers never receive a null launch
        // action.
        return (Function1) Preconditions.checkNotNullFromProvides(launcher.createLaunchAction());
    }

}
