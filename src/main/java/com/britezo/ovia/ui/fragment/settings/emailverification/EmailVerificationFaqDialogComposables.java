/*
 * Caches one Compose lambda that draws the email verification FAQ dialog content. The lambda is
 * built once when the class loads and handed out through INSTANCE.getDialogContent(). Each time
 * composition invokes it, renderDialogContent either skips the group or calls
 * EmailVerificationFaqDialogContent with a modifier built from ThemeDimens.getDp12(), wrapping
 * that call in trace events while tracing is active.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.dordevan.branding.theme.ThemeDimens;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmailVerificationFaqDialogComposables {
    public static final EmailVerificationFaqDialogComposables INSTANCE = new EmailVerificationFaqDialogComposables();
    /**
     * Created once with key -1073999251, the same key used in the trace events; the false argument
     * marks the lambda as not tracked.
     */
    private static Function2 dialogContent = ComposableLambdaKt.composableLambdaInstance(
            -1073999251,
            false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> renderDialogContent(composer, changed)
    );

    // Draws the padded FAQ dialog content, or skips the group when nothing changed.
    private static final Unit renderDialogContent(
            Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 (for example $changed = 2), shouldExecute may
        // return false and the group is skipped; $changed = 1 gives 1, which is not 2, so it
        // renders.
        if (!$composer.shouldExecute(($changed & 0x3) != 2, $changed & 1)) {
            $composer.skipToGroupEnd();
            return Unit.INSTANCE;
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1073999251,
                        $changed,
                        -1,
                        "com.britezo.ovia.ui.fragment.settings.emailverification.ComposableSingletons$EmailVerificationFaqDialogKt.lambda$-1073999251.<anonymous> (EmailVerificationFaqDialog.kt:31)"
                );
            }

            // Both trailing ints are zero, so the callee receives no changed or default flags.
            EmailVerificationFaqDialogKt.EmailVerificationFaqDialogContent(
                    SizeKt.n(Modifier.Companion, ThemeDimens.getDp12()),
                    $composer,
                    0,
                    0
            );
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

            return Unit.INSTANCE;
        }
    }

    /**
     * Returns the shared lambda, the same object on every call.
     */
    public final Function2 getDialogContent() {
        return dialogContent;
    }
}
