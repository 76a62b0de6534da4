package com.dordevan.healthintegrations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.jvm.functions.Function1;

/**
 * Provides the launch action of a {@link LauncherModule}.
 */
public abstract class HealthIntegrationCallbacks implements Factory {

    public static Function1 toFunction1(LauncherModule launcher) {
        // Throws if launchSecureAccess returns null, so callers never receive a null launch
        // action.
        return (Function1) Preconditions.checkNotNullFromProvides(launcher.launchSecureAccess());
    }

}
