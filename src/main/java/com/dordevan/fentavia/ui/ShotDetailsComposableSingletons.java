/*
 * Caches one composable lambda that draws the details icon, reached through getIconLambda on the
 * shared instance. Its body draws only when the change bits in i report changed input or the
 * composer is not skipping, and otherwise skips the group, with trace events only while a trace is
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

public final class ShotDetailsComposableSingletons {
    public static final ShotDetailsComposableSingletons instance = new ShotDetailsComposableSingletons();
    /**
     * Created once at class load with the key its trace event also uses.
     */
    private static Function2 iconLambda = ComposableLambdaKt.composableLambdaInstance(947640266, false, (Function2<Composer, Integer, Unit>) (composer, i) -> iconContent(composer, i));

    private static final Unit iconContent(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(947640266, i, -1, "com.dordevan.fentavia.ui.ComposableSingletons$ShotDetailsScreenKt.lambda$947640266.<anonymous> (ShotDetailsScreen.kt:173)");
            }
            // Draws the details icon with 0L and 12, matching the implant and IUD detail icons.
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
