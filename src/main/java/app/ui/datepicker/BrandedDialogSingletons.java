/*
 * Holds one cached Compose lambda that renders the branded dialog's icon content. The lambda is
 * built once in a static field and handed out by getIconLambda, so every caller shares the same
 * instance. Each call forwards to iconContent, which either emits the content or skips the group
 * when the Composer reports that nothing needs to run.
 */
package app.ui.datepicker;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import branding.BrandingDrawables;
import branding.DialogResources;

import com.dordevan.branding.theme.ThemeColors;

import res.PainterResources;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BrandedDialogSingletons {
    public static final BrandedDialogSingletons INSTANCE = new BrandedDialogSingletons();
    /**
     * Uses the same numeric key that iconContent passes to traceEventStart.
     */
    private static Function2 iconLambda = ComposableLambdaKt.composableLambdaInstance(-971636801, false,
            (Function2<Composer, Integer, Unit>) (composer, i) -> iconContent(composer, i));

    private static final Unit iconContent(Composer composer, int i) {
        // When shouldExecute is false, the body is skipped with skipToGroupEnd, so the earlier
        // output stays as it was.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-971636801, i, -1, "com.dordevan.branding.theme.views.dialogs.ComposableSingletons$BrandedDialogKt.lambda$-971636801.<anonymous> (BrandedDialog.kt:202)");
            }
            // Passes these arguments to d: a painter for the branded dialog drawable, the
            // localized content description string, null, and a colour from
            // ThemeColors.getColor75.
            IconKt.d(PainterResources.painterResource(BrandingDrawables.dialogIcon, composer, 0), StringResources_androidKt.stringResource(DialogResources.contentDescriptionRes, composer, 0), null, ThemeColors.getColor75(), composer, Painter.$stable | 3072, 4);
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
