/*
 * Holds one composable lambda, built once when the class loads, and hands that same instance to
 * every caller of getPreviewLambda. When Compose invokes the lambda, it calls renderPreview, which
 * either emits its icon content or skips its group.
 */
package com.dordevan.branding.theme;

import res.BrandingDrawables;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.unit.DpKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.PainterResources_androidKt;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    // Composable lambda that draws a tinted 20dp preview icon
    private static Function2 previewLambda = ComposableLambdaKt.composableLambdaInstance(-1919487566, false, (Function2<Composer, Integer, Unit>) (composer, changed) -> renderPreview(composer, changed));

    /**
     * The low two bits of changed decide the first argument to shouldExecute, and bit 0 is passed
     * as the second. For example, changed = 6 gives 6 & 3 = 2, so the first argument is false and
     * the composer may skip the body.
     */
    private static final Unit renderPreview(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key matches the key given to composableLambdaInstance for
                // previewLambda.
                ComposerKt.traceEventStart(-1919487566, changed, -1, "com.dordevan.branding.theme.ComposableSingletons$PreviewsKt.lambda$-1919487566.<anonymous> (Previews.kt:70)");
            }
            IconKt.d(PainterResources_androidKt.painterResource(BrandingDrawables.icon, composer, 0), "", SizeKt.t(Modifier.Companion, DpKt.getDp(20)), ThemeColors.getColor15(), composer, Painter.$stable | 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        // When the body does not run, skipToGroupEnd leaves the earlier emitted content in place.
        // Both paths return Unit.INSTANCE because the lambda type must return a value.
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    public final Function2 getPreviewLambda() {
        return previewLambda;
    }
}
