/*
 * Holds one composable lambda, created once in a static field and handed out through INSTANCE by
 * getCalendarTabsLambda. The lambda unboxes the composer and the changed flags and forwards them
 * to calendarTabsContent. That method calls DividerKt.e, with trace events wrapped around the call
 * when tracing is on. The number 11097886 passed when the lambda is created is also the one passed
 * to traceEventStart.
 */
package com.dordevan.calendar.pregnancy.ui;

import androidx.compose.material3.DividerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class PregnancyCalendarComposableSingletons {

    public static final PregnancyCalendarComposableSingletons INSTANCE = new PregnancyCalendarComposableSingletons();

    private static Function2 calendarTabsLambda = ComposableLambdaKt.composableLambdaInstance(11097886, false,
            (Function2) (composer, num) -> calendarTabsContent((Composer) composer, (int) num));

    /**
     * Worked example for the skip test below: changed = 6 gives 6 & 3 = 2, so the body is skipped;
     * changed = 7 gives 3, so it runs. It always returns Unit.INSTANCE, as a Function2 body must
     * return a value.
     */
    private static final Unit calendarTabsContent(Composer composer, int changed) {
        // Runs the body unless the low two bits of changed equal 2. Otherwise the composer skips to the
        // group end and keeps its earlier output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Trace start and end sit in the same branch, so a skipped call emits neither of them.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(11097886, changed, -1,
                        "com.dordevan.calendar.pregnancy.ui.ComposableSingletons$CalendarTabsKt.lambda$11097886.<anonymous> (CalendarTabs.kt:36)");
            }
            DividerKt.e(null, 0.0f, Color.b.g(), composer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getCalendarTabsLambda() {
        return calendarTabsLambda;
    }
}
