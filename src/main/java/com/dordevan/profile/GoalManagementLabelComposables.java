/*
 * Holds a single composable lambda whose body is drawLabelIcon, exposed through getLambdaContent()
 * on the shared instance. On each call, drawLabelIcon either skips via skipToGroupEnd or loads a
 * painter for DrawableRes.icon. It then reads a color from BrandedTheme's colors and passes both,
 * with a size modifier built from ThemeDimens.getDp11(), to IconKt.d. Trace start and end calls
 * wrap that work only while tracing is in progress.
 */
package com.dordevan.profile;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;

import com.dordevan.branding.theme.BrandedTheme;
import com.dordevan.branding.theme.ThemeDimens;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.resources.DrawableRes;

public final class GoalManagementLabelComposables {
    public static final GoalManagementLabelComposables instance = new GoalManagementLabelComposables();

    /**
     * Created once when the class loads. It uses the same key 1601631788 that traceEventStart
     * receives below.
     */
    private static Function2 lambdaContent = ComposableLambdaKt.composableLambdaInstance(
            1601631788, false, (Function2<Composer, Integer, Unit>) (composer, i) -> {
                drawLabelIcon(composer, i);
                return Unit.INSTANCE;
            });

    private static final Unit drawLabelIcon(Composer composer, int changed) {
        // When changed & 3 equals 2 (for example, changed = 6 gives 6 & 3 = 2), the first argument is false
        // and the composer may skip to the group end.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Each trace call is guarded on its own by isTraceInProgress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1601631788, changed, -1, "com.dordevan.profile.ComposableSingletons$GoalManagementLabelAndButtonsKt.lambda$1601631788.<anonymous> (GoalManagementLabelAndButtons.kt:187)");
            }

            Painter iconPainter = PainterResources_androidKt.painterResource(DrawableRes.icon, composer, 0);
            long color = BrandedTheme.INSTANCE.getColors(composer, BrandedTheme.zeroIndex).getColorValue();
            IconKt.d(iconPainter, null, SizeKt.t(Modifier.Companion, ThemeDimens.getDp11()), color, composer, Painter.$stable | 0x30, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambdaContent() {
        return lambdaContent;
    }
}
