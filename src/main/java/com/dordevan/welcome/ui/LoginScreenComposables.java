/*
 * Caches two composable lambdas, built once when the class loads and handed out by getters. The
 * first takes no arguments and draws nothing beyond its skip check and trace calls. The second
 * takes a visible flag and draws an Icon whose painter and content description are both switched
 * between on and off resources by that flag. The Function3 lambda reaches its body through the
 * public loginScreenSecondLambdaInvoke bridge.
 */
package com.dordevan.welcome.ui;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import appresources.DrawableIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class LoginScreenComposables {
    public static final LoginScreenComposables INSTANCE = new LoginScreenComposables();
    /**
     * No-argument composable under key -427422209, whose body is loginScreenFirstLambdaContent.
     */
    private static Function2 loginScreenFirstLambda = ComposableLambdaKt.composableLambdaInstance(
            -427422209,
            false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> loginScreenFirstLambdaContent(composer, changed)
    );
    /**
     * Composable taking a Boolean before the composer and change bits, under key 1651018280.
     */
    private static Function3 loginScreenSecondLambda = ComposableLambdaKt.composableLambdaInstance(
            1651018280,
            false,
            (Function3<Boolean, Composer, Integer, Unit>) (visible, composer, changed) ->
                    loginScreenSecondLambdaInvoke(visible, composer, changed)
    );
    /**
     * Public entry point the cached Function3 calls; it forwards its arguments unchanged to the
     * private body.
     */
    public static Unit loginScreenSecondLambdaInvoke(boolean visible, Composer $composer, int $changed) {
        return loginScreenSecondLambdaContent(visible, $composer, $changed);
    }
    private static Unit loginScreenSecondLambdaContent(boolean visible, Composer $composer, int $changed) {
        // When bits 1–2 of $changed are zero, the caller gave no change information for visible,
        // so the composer is asked and 4 (changed) or 2 (same) is added. Example: $changed = 0
        // with visible changed becomes 4.
        if (($changed & 6) == 0) {
            boolean changed = $composer.changed(visible);
            $changed |= (changed) ? 4 : 2;
        }

        // Mask 0x13 keeps bits 0, 1 and 4; skipping is possible only when the result is 18.
        // Example: a caller passing 16 with visible unchanged gives 16 | 2 = 18, so the composer
        // may skip; with visible changed, 16 | 4 = 20 masks to 16 and the body runs.
        if (!$composer.shouldExecute(($changed & 0x13) != 18, $changed & 1)) {
            $composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1651018280, $changed, -1,
                    "com.dordevan.welcome.ui.ComposableSingletons$LoginScreenKt.lambda$1651018280.<anonymous> (LoginScreen.kt:296)"
            );
        }

        Painter painter;
        // Each branch wraps its resource lookup in its own replace group with a distinct key, so
        // the composer keeps the on and off lookups in separate slot groups when visible flips.
        if (visible) {
            $composer.startReplaceGroup(-479795854);
            painter = PainterResources_androidKt.painterResource(DrawableIds.loginLogoOn, $composer, 0);
            $composer.endReplaceGroup();
        } else {
            $composer.startReplaceGroup(-479686672);
            painter = PainterResources_androidKt.painterResource(DrawableIds.loginLogoOff, $composer, 0);
            $composer.endReplaceGroup();
        }

        String contentDescription;
        // Same split as the painter, so the description always matches the icon shown for the
        // current flag.
        if (visible) {
            $composer.startReplaceGroup(-479517164);
            contentDescription = StringResources_androidKt.stringResource(appresources.ResourceIds.iconDescriptionOn, $composer, 0);
            $composer.endReplaceGroup();
        } else {
            $composer.startReplaceGroup(-479410028);
            contentDescription = StringResources_androidKt.stringResource(appresources.ResourceIds.iconDescriptionOff, $composer, 0);
            $composer.endReplaceGroup();
        }

        // The final 12 is 4 + 8, which sets the default bits for the third and fourth arguments,
        // so Icon applies its own defaults there instead of the null and 0L given.
        IconKt.Icon(painter, contentDescription, null,  0L, $composer, Painter.$stable | 0, 12);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Uses the same skip test as the forgot-password lambda: only ($changed & 3) == 2 allows
     * skipping. Beyond that it only opens and closes a trace section.
     */
    private static Unit loginScreenFirstLambdaContent(Composer $composer, int $changed) {
        if (!$composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            $composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-427422209, $changed, -1,
                    "com.dordevan.welcome.ui.ComposableSingletons$LoginScreenKt.lambda$-427422209.<anonymous> (LoginScreen.kt:145)"
            );
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }


    /**
     * Returns the same cached instance on every call.
     */
    public final Function2 getLoginScreenFirstLambda() {
        return loginScreenFirstLambda;
    }

    public final Function3 getLoginScreenSecondLambda() {
        return loginScreenSecondLambda;
    }
}
