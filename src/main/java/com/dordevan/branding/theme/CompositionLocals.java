package com.dordevan.branding.theme;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.f2_2;
import androidx.compose.runtime.h0_2;
import androidx.navigation.NavController;

public abstract class CompositionLocals {
    /**
     * Neither local has a usable default, because each factory only throws IllegalStateException.
     * Reading either one with no provider above it fails at runtime.
     */
    private static final f2_2 LocalActivity = h0_2.j(() -> missingActivity());
    private static final f2_2 LocalNavController = h0_2.j(() -> missingNavController());

    private static final ComponentActivity missingActivity() {
        throw new IllegalStateException("LocalActivity is not present. Be sure you have properly set the CompositionLocalProvider");
    }

    private static final NavController missingNavController() {
        throw new IllegalStateException("No NavController found. Be sure you have properly set the CompositionLocalProvider");
    }

    public static final f2_2 getLocalActivity() {
        return LocalActivity;
    }

    public static final f2_2 getLocalNavController() {
        return LocalNavController;
    }
}
