/*
 * Declares two static composition locals, one for a ComponentActivity and one for a NavController,
 * and exposes them through getters. Neither has a usable default: reading either without a
 * CompositionLocalProvider above the reader runs a factory that throws IllegalStateException.
 */
package com.dordevan.branding.theme;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.navigation.NavController;

public abstract class CompositionLocals {
    /**
     * A static local does not track its readers, so providing a new value recomposes the whole
     * subtree under the provider.
     */
    private static final ProvidableCompositionLocal LocalActivity = CompositionLocalKt.staticCompositionLocalOf(() -> missingActivity());
    private static final ProvidableCompositionLocal LocalNavController = CompositionLocalKt.staticCompositionLocalOf(() -> missingNavController());

    private static final ComponentActivity missingActivity() {
        throw new IllegalStateException("LocalActivity is not present. Be sure you have properly set the CompositionLocalProvider");
    }

    private static final NavController missingNavController() {
        throw new IllegalStateException("No NavController found. Be sure you have properly set the CompositionLocalProvider");
    }

    public static final ProvidableCompositionLocal getLocalActivity() {
        return LocalActivity;
    }

    public static final ProvidableCompositionLocal getLocalNavController() {
        return LocalNavController;
    }
}
