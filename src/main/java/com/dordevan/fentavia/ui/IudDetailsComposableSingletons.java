/*
 * Caches one composable lambda that draws the details icon for its screen, returned by
 * getIconLambda on the shared instance. The body checks the change bits in i, draws or skips to
 * the group end, and opens a trace event with the lambda's own key only while a trace is running.
 */
package com.dordevan.fentavia.ui;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import painters.PainterResources;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import drawables.DrawableIds;

public final class IudDetailsComposableSingletons {
    public static final IudDetailsComposableSingletons instance = new IudDetailsComposableSingletons();
    /**
     * Created once at class load; the key is repeated in the trace event below.
     */
    private static Function2 iconLambda = ComposableLambdaKt.composableLambdaInstance(-603580983, false, (Function2<Composer, Integer, Unit>) (composer, i) -> iconContent(composer, i));

    private static final Unit iconContent(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-603580983, i, -1, "com.dordevan.fentavia.ui.ComposableSingletons$IudDetailsScreenKt.lambda$-603580983.<anonymous> (IudDetailsScreen.kt:230)");
            }
            // Same drawable and arguments as the other detail-screen icons, with 0L and 12 instead
            // of a theme tint and 4.
            IconKt.d(PainterResources.painterResource(DrawableIds.detailsIcon, composer, 0), null, null, 0L, composer, Painter.$stable | 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getIconLambda() {
        return iconLambda;
    }
}
