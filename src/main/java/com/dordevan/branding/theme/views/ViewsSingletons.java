/*
 * Holds one composable lambda, built once into a static field and returned through INSTANCE. The
 * lambda loads the views drawable and passes it to IconKt.d with no description, a modifier made
 * by PaddingKt.p from the theme's getDp9 value, and the static color57. It uses the same
 * changed-flag skip and tracing steps as the other singleton holders.
 */
package com.dordevan.branding.theme.views;

import brandingres.BrandingDrawables;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import composeres.PainterResources;

import com.dordevan.branding.theme.ThemeColors;
import com.dordevan.branding.theme.ThemeDimens;

import composelambdas.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ViewsSingletons {
    public static final ViewsSingletons INSTANCE = new ViewsSingletons();
    /**
     * Every call to getViewsLambda returns this one instance, so all callers share it.
     */
    private static Function2 viewsLambda = ComposableLambdas.composableLambda(-1736441289, false, new Function2() {
        @Override
        public Object invoke(Object composer, Object changed) {
            invoke((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            // For example, changed = 10 has low bits 2 and skips; changed = 9 has low bits 1 and
            // runs.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1736441289, changed, -1, "com.dordevan.branding.theme.views.ComposableSingletons$ViewsKt.lambda$-1736441289.<anonymous> (Views.kt:530)");
                }
                // color57 comes from the static ThemeColors getter, not through the composer.
                IconKt.d(PainterResources.painterResource(BrandingDrawables.viewsIcon, composer, 0), null, PaddingKt.p(Modifier.Companion, 0.0f, ThemeDimens.getDp9(), 1, null), ThemeColors.getColor57(), composer, Painter.$stable | 3504, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            // Reached only when the low two bits of changed equal 2; nothing is redrawn.
            composer.skipToGroupEnd();
        }
    });

    public final Function2 getViewsLambda() {
        return viewsLambda;
    }
}
