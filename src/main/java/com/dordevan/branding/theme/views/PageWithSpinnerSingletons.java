/*
 * Holds a single composable lambda, created once in a static field and exposed through INSTANCE.
 * The lambda supplies the spinner-page drawable, its localized description and the theme's color24
 * to IconKt.d, with null in the modifier position. Apart from the resource IDs and the color
 * source, it follows the same skip and tracing steps as the other singleton holders.
 */
package com.dordevan.branding.theme.views;

import brandingres.BrandingDrawables;
import brandingres.DialogResources;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import composeres.PainterResources;
import composeres.StringResources;

import com.dordevan.branding.theme.BrandedTheme;

import composelambdas.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PageWithSpinnerSingletons {
    public static final PageWithSpinnerSingletons INSTANCE = new PageWithSpinnerSingletons();

    private static Function2 pageWithSpinnerLambda = ComposableLambdas.composableLambda(-912092001, false, new Function2() {
        @Override
        public Object invoke(Object composer, Object changed) {
            // changed must be a Number; any other object makes this cast throw.
            invoke((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            // The body is skipped only when the low two bits of changed equal 2; for example, changed = 3 or changed
            // = 0 both run it.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                // Tracing is started and ended only while a trace is in progress, so this start
                // always pairs with the end below.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-912092001, changed, -1, "com.dordevan.branding.theme.views.ComposableSingletons$PageWithSpinnerKt.lambda$-912092001.<anonymous> (PageWithSpinner.kt:82)");
                }
                // The color is fetched through BrandedTheme.getColors with the composer on each
                // run, not from a static getter.
                IconKt.d(PainterResources.painterResource(BrandingDrawables.spinnerPageIcon, composer, 0), StringResources.stringResource(DialogResources.spinnerPageIconDescription, composer, 0), null, BrandedTheme.INSTANCE.getColors(composer, 6).getColor24(), composer, Painter.$stable, 4);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }
    });

    public final Function2 getPageWithSpinnerLambda() {
        return pageWithSpinnerLambda;
    }
}
