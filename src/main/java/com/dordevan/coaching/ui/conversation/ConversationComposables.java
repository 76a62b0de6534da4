/*
 * Holds a single composable lambda, built once in a static field and exposed through INSTANCE,
 * that draws the message-box icon with its localized description and theme size and color.
 */
package com.dordevan.coaching.ui.conversation;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dordevan.branding.theme.ThemeColors;
import com.dordevan.branding.theme.ThemeDimens;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import res.Drawables;
import res.Strings;

public final class ConversationComposables {
    public static final ConversationComposables INSTANCE = new ConversationComposables();

    /**
     * The key 542927430 is repeated in traceEventStart, so trace events name this lambda.
     */
    private static Function2 messageBoxLambda = ComposableLambdaKt.composableLambdaInstance(542927430, false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        // The first argument is false only when the low two bits of changed equal 2, and bit 0
        // goes as the second argument; for example changed 2 may let the body be skipped, while
        // changed 0 passes true.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(542927430, changed, -1, "com.dordevan.coaching.ui.conversation.ComposableSingletons$ConversationMessageBoxKt.lambda$542927430.<anonymous> (ConversationMessageBox.kt:153)");
            }
            // Painter and description are looked up through the composer each time the body runs.
            IconKt.d(PainterResources_androidKt.painterResource(Drawables.message_box_icon, composer, 0), StringResources_androidKt.stringResource(Strings.message_box_icon_description, composer, 0), SizeKt.t(Modifier.Companion, ThemeDimens.getDp57()), ThemeColors.getColor15(), composer, Painter.$stable, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the previously emitted icon in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    public final Function2 getMessageBoxLambda() {
        return messageBoxLambda;
    }
}
