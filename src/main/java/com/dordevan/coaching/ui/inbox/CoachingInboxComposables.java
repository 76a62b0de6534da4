/*
 * Holds one composable lambda, created once in a static field and returned by getInboxLambda(),
 * that draws the inbox icon with a localized description and a color read from BrandedTheme.
 */
package com.dordevan.coaching.ui.inbox;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dordevan.branding.theme.BrandedTheme;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import res.Drawables;
import res.Strings;

public final class CoachingInboxComposables {
    public static final CoachingInboxComposables INSTANCE = new CoachingInboxComposables();

    /**
     * The key 268640743 is reused in traceEventStart, so trace events are tied to this lambda.
     */
    private static Function2 inboxLambda = ComposableLambdaKt.composableLambdaInstance(
            268640743,
            false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // The first argument is false only when the low two bits of changed are 2; for
                // example changed 2 with bit 0 clear may let the body be skipped, while changed 0
                // passes true.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                                268640743,
                                changed,
                                -1,
                                "com.dordevan.coaching.ui.inbox.ComposableSingletons$CoachingInboxFragmentKt" +
                                        ".lambda$268640743.<anonymous> (CoachingInboxFragment.kt:235)"
                        );
                    }
                    Painter painter = PainterResources_androidKt.painterResource(Drawables.inbox_icon, composer, 0);
                    // The color comes through the composer from the theme colors, so it is read on
                    // each execution rather than fixed when the class loads.
                    long color = BrandedTheme.INSTANCE.getColors(composer, BrandedTheme.$stable).getColor14();
                    IconKt.d(
                            painter,
                            StringResources_androidKt.stringResource(Strings.inbox_icon_description, composer, 0),
                            null,
                            color,
                            composer,
                            Painter.$stable,
                            4
                    );
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipped, nothing is re-read and the earlier icon stays.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
    );

    public final Function2 getInboxLambda() {
        return inboxLambda;
    }
}
