/*
 * Holds two composable lambdas in static fields, each built once and returned through getters on
 * INSTANCE. The first reads a localized search label and passes it to TextKt.j with the theme's
 * label style and a modifier chain carrying a getDp4 value and color34. The second loads the
 * search drawable and passes it to IconKt.d with the theme's color19. Both read theme values
 * through BrandedTheme with the composer and use the same skip rule on changed.
 */
package com.dordevan.branding.theme.views;

import brandingres.BrandingDrawables;
import brandingres.DialogResources;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import composeres.PainterResources;
import composeres.StringResources;

import com.dordevan.branding.theme.BrandedTheme;
import com.dordevan.branding.theme.ThemeDimens;

import textstyles.TextAppearance;

import composelambdas.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchScaffoldSingletons {
    public static final SearchScaffoldSingletons INSTANCE = new SearchScaffoldSingletons();
    private static Function2 searchScaffoldLambda = ComposableLambdas.composableLambda(1201219913, false, new Function2() {
        @Override
        public Object invoke(Object composer, Object changed) {
            invoke((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            // Same rule as the other lambdas: skipped only when the low two bits of changed equal 2.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1201219913, changed, -1, "com.dordevan.branding.theme.views.ComposableSingletons$SearchScaffoldKt.lambda$1201219913.<anonymous> (SearchScaffold.kt:168)");
                }
                // getDp4 is the only dimension taken from the theme here, and the result is the
                // base that the next modifier wraps.
                Modifier modifier = PaddingKt.r(Modifier.Companion, ThemeDimens.getDp4(), 0.0f, 0.0f, 0.0f, 14, null);
                BrandedTheme brandedTheme = BrandedTheme.INSTANCE;
                // modifier2 is built on top of modifier, so the getDp4 value comes before color34
                // in the chain given to the text; swapping these two steps changes that order.
                Modifier modifier2 = BackgroundKt.b(modifier, brandedTheme.getColors(composer, 6).getColor34(), null, 2, null);
                // Fetched from the same BrandedTheme instance as the color, and likewise through
                // the composer.
                TextAppearance textStyle = brandedTheme.getTypography(composer, 6).getLabelStyle();
                // Only the string, modifier2 and textStyle carry values; every other leading
                // position holds null, zero or false.
                TextKt.j(StringResources.stringResource(DialogResources.searchScaffoldLabel, composer, 0), modifier2, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 131068);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }
    });
    /**
     * Independent of searchScaffoldLambda; the two share nothing beyond reading
     * BrandedTheme.INSTANCE.
     */
    private static Function2 searchScaffoldIconLambda = ComposableLambdas.composableLambda(-901233590, false, new Function2() {
        @Override
        public Object invoke(Object composer, Object changed) {
            invoke((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            // Same rule as above: changed = 2 skips, while changed = 1 runs the body.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-901233590, changed, -1, "com.dordevan.branding.theme.views.ComposableSingletons$SearchScaffoldKt.lambda$-901233590.<anonymous> (SearchScaffold.kt:179)");
                }
                // The description position is null, so only the painter, color19 and composer are
                // supplied.
                IconKt.d(PainterResources.painterResource(BrandingDrawables.searchIcon, composer, 0), null, null, BrandedTheme.INSTANCE.getColors(composer, 6).getColor19(), composer, Painter.$stable | 48, 4);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }
    });

    public final Function2 getSearchScaffoldIconLambda() {
        return searchScaffoldIconLambda;
    }

    public final Function2 getSearchScaffoldLambda() {
        return searchScaffoldLambda;
    }
}
