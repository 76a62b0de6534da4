package com.dordevan.healthintegrations;

import android.content.Context;

import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Provides the action that opens the devices and apps screen, from the health integrations module.
 */
public abstract class HealthIntegrationsProvider {
    public static Function1<Context, Unit> provide(LauncherModule module) {
        return Preconditions.checkNotNullFromProvides(module.launchSecureAccess());
    }
}
