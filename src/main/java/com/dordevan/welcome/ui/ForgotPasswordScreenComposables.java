/*
 * Caches one composable lambda, created once when the class loads under key 342934971 and handed
 * out by its getter, so every caller gets the same instance. Its body draws nothing: after the
 * skip check it only opens and closes a trace section when tracing is active.
 */
package com.dordevan.welcome.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ForgotPasswordScreenComposables {
    public static final ForgotPasswordScreenComposables INSTANCE = new ForgotPasswordScreenComposables();
    private static Function2 forgotPasswordComposable = ComposableLambdaKt.composableLambdaInstance(
            342934971,
            false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> forgotPasswordComposableContent(composer, changed)
    );
    private static Unit forgotPasswordComposableContent(Composer $composer, int $changed) {
        // Skipping is possible only when the low two bits of $changed equal 2. Example: $changed =
        // 2 gives 2 & 3 = 2, so the composer may skip to the group end; $changed = 3 gives 3,
        // which forces execution.
        if (!$composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            $composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // The trace key matches the one given to composableLambdaInstance, so trace events line up
        // with this lambda.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(342934971, $changed, -1,
                    "com.dordevan.welcome.ui.ComposableSingletons$ForgotPasswordScreenKt.lambda$342934971.<anonymous> (ForgotPasswordScreen.kt:96)"
            );
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
    public final Function2 getForgotPasswordComposable() {
        return forgotPasswordComposable;
    }
}
