/*
 * Keeps one composable lambda in a static field, built once when the class loads and returned by
 * the getter on INSTANCE. When run with a composer, the lambda loads the message-box drawable and
 * its localized description and takes a fixed theme color. It passes those, a modifier built by
 * SizeKt.t from 28 dp, and the composer to IconKt.d, or it skips its group when the changed flags
 * allow.
 */
package com.dordevan.branding.theme.views;

import brandingres.BrandingDrawables;
import brandingres.DialogResources;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import composeres.PainterResources;
import composeres.StringResources;

import com.dordevan.branding.theme.ThemeColors;

import composelambdas.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import units.DpUnits;

public final class MessageBoxSingletons {
    public static final MessageBoxSingletons INSTANCE = new MessageBoxSingletons();
    /**
     * Built once at class load, so every caller of the getter shares this same lambda object.
     */
    private static Function2 messageBoxLambda = ComposableLambdas.composableLambda(830310138, false, new Function2() {
        @Override
        public Object invoke(Object composer, Object changed) {
            // Bridges the untyped call: the composer is cast, changed is unboxed from Number, and
            // Unit is returned.
            invoke((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            // Runs the body unless the low two bits of changed equal 2; with changed = 2 the group
            // is skipped.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(830310138, changed, -1, "com.dordevan.branding.theme.views.ComposableSingletons$MessageBoxKt.lambda$830310138.<anonymous> (MessageBox.kt:133)");
                }
                Painter painter = PainterResources.painterResource(BrandingDrawables.messageBoxIcon, composer, 0);
                String contentDescription = StringResources.stringResource(DialogResources.messageBoxIconDescription, composer, 0);
                // The color comes from a static getter rather than through the composer, unlike
                // the spinner and search lambdas.
                long iconColor = ThemeColors.getColor15();
                IconKt.d(painter, contentDescription, SizeKt.t(Modifier.Companion, DpUnits.dp(28)), iconColor, composer, Painter.$stable | 3456, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }
    });

    public final Function2 getMessageBoxLambda() {
        return messageBoxLambda;
    }
}
