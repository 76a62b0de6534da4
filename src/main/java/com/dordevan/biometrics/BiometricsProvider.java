package com.dordevan.biometrics;

import android.content.Context;

import dagger.internal.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Provides the action that opens the secure access screen, from the biometrics module.
 */
public abstract class BiometricsProvider {
    public static Function1<Context, Unit> provide(SecureAccessLauncher module) {
        return Preconditions.checkNotNullFromProvides(module.rememberSecureAccessAction());
    }
}
