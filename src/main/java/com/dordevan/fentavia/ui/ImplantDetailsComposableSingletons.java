/*
 * Caches one composable lambda that draws the details icon, exposed through getIconLambda on the
 * shared instance. Its body draws when the change bits say input changed or the composer is not
 * skipping, and otherwise skips its group; trace events wrap the draw only while a trace is
 * running.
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

public final class ImplantDetailsComposableSingletons {
    public static final ImplantDetailsComposableSingletons instance = new ImplantDetailsComposableSingletons();
    /**
     * Created once at class load with the same key its trace event uses.
     */
    private static Function2 iconLambda = ComposableLambdaKt.composableLambdaInstance(678408465, false, (Function2<Composer, Integer, Unit>) (composer, i) -> iconContent(composer, i));

    private static final Unit iconContent(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(678408465, i, -1, "com.dordevan.fentavia.ui.ComposableSingletons$ImplantDetailsScreenKt.lambda$678408465.<anonymous> (ImplantDetailsScreen.kt:173)");
            }
            // Passes 0L and 12, where the birth-control icons pass the theme tint and 4.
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
