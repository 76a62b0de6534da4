/*
 * Supplies the Function1 from a SecureAccessLauncher's rememberSecureAccessAction, with Dagger's
 * checkNotNullFromProvides rejecting a null result before the cast.
 */
package com.dordevan.biometrics;

import kotlin.jvm.functions.Function1;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class BiometricsCallbackFactory implements Provider {
    public static Function1 getCallback(SecureAccessLauncher launcher) {
        return (Function1) Preconditions.checkNotNullFromProvides(launcher.rememberSecureAccessAction());
    }
}
