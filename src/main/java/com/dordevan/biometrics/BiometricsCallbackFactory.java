package com.dordevan.biometrics;

import kotlin.jvm.functions.Function1;

public abstract class BiometricsCallbackFactory implements dl.e_2 {
    public static Function1 getCallback(SecureAccessLauncher launcher) {
        // Unchecked cast; a result that is not a Function1 throws ClassCastException here.
        return (Function1) dl.d_2.c(launcher.createSecureAccessAction());
    }
}
