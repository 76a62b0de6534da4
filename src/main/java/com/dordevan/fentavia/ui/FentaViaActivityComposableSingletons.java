/*
 * Caches one composable lambda that draws BirthControlScaffold, reached through getScaffoldLambda
 * on the shared instance. The body draws only when the change bits in i report changed input or
 * the composer is not skipping; otherwise it skips to the end of its group. Trace events bracket
 * the call only while a trace is running.
 */
package com.dordevan.fentavia.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FentaViaActivityComposableSingletons {
    public static final FentaViaActivityComposableSingletons instance = new FentaViaActivityComposableSingletons();
    /**
     * Built once at class load; its key matches the one in the trace event.
     */
    private static Function2 scaffoldLambda = ComposableLambdaKt.composableLambdaInstance(444087445, false, (Function2<Composer, Integer, Unit>) (composer, i) -> scaffoldContent(composer, i));

    private static final Unit scaffoldContent(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(444087445, i, -1, "com.dordevan.fentavia.ui.ComposableSingletons$FentaViaActivityKt.lambda$444087445.<anonymous> (FentaViaActivity.kt:47)");
            }
            BirthControlScaffoldKt.BirthControlScaffold(null, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getScaffoldLambda() {
        return scaffoldLambda;
    }
}
