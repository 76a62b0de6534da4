/*
 * Holds one composable lambda, kept in a static field and returned via INSTANCE, that loads the
 * text-field drawable and hands that painter and the composer to IconKt.d. The description and
 * modifier are null and the color argument is 0L. It follows the same changed-flag skip and
 * tracing steps as the other singleton holders.
 */
package com.dordevan.branding.theme.views;

import brandingres.BrandingDrawables;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import composeres.PainterResources;

import composelambdas.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PrimaryTextFieldSingletons {
    public static final PrimaryTextFieldSingletons INSTANCE = new PrimaryTextFieldSingletons();
    /**
     * Created once at class load; each call to getPrimaryTextFieldLambda returns this same
     * instance.
     */
    private static Function2 primaryTextFieldLambda = ComposableLambdas.composableLambda(1072149577, false, new Function2() {
        @Override
        public Object invoke(Object composer, Object changed) {
            invoke((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            // For example, changed = 6 has low bits 2, so the body is skipped; changed = 7 has low
            // bits 3 and runs it.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1072149577, changed, -1, "com.dordevan.branding.theme.views.ComposableSingletons$PrimaryTextFieldKt.lambda$1072149577.<anonymous> (PrimaryTextField.kt:193)");
                }
                IconKt.d(PainterResources.painterResource(BrandingDrawables.textFieldIcon, composer, 0), null, null, 0L, composer, Painter.$stable | 48, 12);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            // Reached only when the low two bits of changed equal 2; the earlier output is kept.
            composer.skipToGroupEnd();
        }
    });

    public final Function2 getPrimaryTextFieldLambda() {
        return primaryTextFieldLambda;
    }
}
