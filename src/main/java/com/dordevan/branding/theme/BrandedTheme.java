/*
 * Exposes the theme values provided in the current composition through one shared object. Each
 * getter reads one composition local from ThemeKt through the caller's Composer and casts the
 * result to its declared type. So it must be called during composition, where the nearest provider
 * above the caller, or the local's default, supplies the value. The trace calls around each read
 * run only while a trace is in progress and do not change the result.
 */
package com.dordevan.branding.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class BrandedTheme {
    public static final int $stable = 0;

    /**
     * This is the only instance, since the private constructor below keeps callers from creating
     * more.
     */
    public static final BrandedTheme INSTANCE = new BrandedTheme();

    private BrandedTheme() {
    }

    public final ThemeColorScheme getColors(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(898852492, $changed, -1, "com.dordevan.branding.theme.BrandedTheme.<get-colors> (Theme.kt:256)");
        }
        ThemeColorScheme colors = (ThemeColorScheme) $composer.consume(ThemeKt.getLocalColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return colors;
    }

    public final ExtendedTypography getOldTypography(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-54590445, $changed, -1, "com.dordevan.branding.theme.BrandedTheme.<get-oldTypography> (Theme.kt:259)");
        }
        ExtendedTypography oldTypography = (ExtendedTypography) $composer.consume(ThemeKt.getLocalTypography());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return oldTypography;
    }

    public final AppTypography2 getTypography(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1535764349, $changed, -1, "com.dordevan.branding.theme.BrandedTheme.<get-typography> (Theme.kt:262)");
        }
        // Reads the local returned by getLocalShapes. The cast throws ClassCastException if the
        // value provided there is not an AppTypography2.
        AppTypography2 typography = (AppTypography2) $composer.consume(ThemeKt.getLocalShapes());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return typography;
    }
}
