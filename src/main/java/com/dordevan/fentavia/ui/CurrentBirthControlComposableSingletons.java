/*
 * Holds two cached composable lambdas that each draw the same birth-control icon with the theme's
 * icon tint, and callers reach them through the getters on the shared instance. Each lambda is
 * created once in a static field with its own key, and that key is repeated in the trace event its
 * body opens. Both bodies check the change bits in i before drawing and otherwise skip to the end
 * of their group.
 */
package com.dordevan.fentavia.ui;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import painters.PainterResources;

import com.dordevan.branding.theme.ThemeColors;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import drawables.DrawableIds;

public final class CurrentBirthControlComposableSingletons {
    public static final CurrentBirthControlComposableSingletons instance = new CurrentBirthControlComposableSingletons();
    /**
     * The false argument creates the lambda as not tracked; each of the two keys is used only once
     * in this class.
     */
    private static Function2 secondIconLambda = ComposableLambdaKt.composableLambdaInstance(-2098672597, false, (Function2<Composer, Integer, Unit>) (composer, i) -> secondIconContent(composer, i));
    private static Function2 firstIconLambda = ComposableLambdaKt.composableLambdaInstance(849425218, false, (Function2<Composer, Integer, Unit>) (composer, i) -> firstIconContent(composer, i));

    private static final Unit firstIconContent(Composer composer, int i) {
        // Example: i = 2 gives (2 & 3) == 2, so the first argument is false and the composer
        // decides whether to skip; i = 0 makes it true, so the icon is drawn.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            // Trace events are emitted only while a trace is running, and the start and end are
            // paired inside this branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(849425218, i, -1, "com.dordevan.fentavia.ui.ComposableSingletons$CurrentFentaViaScreenKt.lambda$849425218.<anonymous> (CurrentFentaViaScreen.kt:87)");
            }
            // Uses the theme's icon tint and a last argument of 4, where the detail-screen icons
            // pass 0L and 12.
            IconKt.d(PainterResources.painterResource(DrawableIds.currentBirthControlIcon, composer, 0), null, null, ThemeColors.getIconTint(), composer, Painter.$stable | 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit secondIconContent(Composer composer, int i) {
        // Same body as firstIconContent apart from the key, so a change to one icon usually
        // belongs in both.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2098672597, i, -1, "com.dordevan.fentavia.ui.ComposableSingletons$CurrentFentaViaScreenKt.lambda$-2098672597.<anonymous> (CurrentFentaViaScreen.kt:122)");
            }
            IconKt.d(PainterResources.painterResource(DrawableIds.currentBirthControlIcon, composer, 0), null, null, ThemeColors.getIconTint(), composer, Painter.$stable | 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getSecondIconLambda() {
        return secondIconLambda;
    }

    public final Function2 getFirstIconLambda() {
        return firstIconLambda;
    }
}
