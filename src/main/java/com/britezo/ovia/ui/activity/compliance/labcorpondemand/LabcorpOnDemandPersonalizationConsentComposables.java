/*
 * Holds a cached composable lambda that renders the personalization consent text. screenLambda is
 * built once when the class loads, wrapping ScreenContent under a fixed key, and getScreenLambda
 * hands it out. ScreenContent reads two string resources and passes the bold string, in a
 * one-element array, with the consent text to buildContentWithBoldText. The resulting annotated
 * content is shown in a Text styled with the branded theme's old typography. When the composer
 * allows skipping, the whole group is skipped and nothing is redrawn.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.dordevan.branding.theme.AnnotatedStringUtilsKt;
import com.dordevan.branding.theme.BrandedTheme;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.resources.StringRes2;

import uiresources.StringResources;

public final class LabcorpOnDemandPersonalizationConsentComposables {

    public static final LabcorpOnDemandPersonalizationConsentComposables INSTANCE = new LabcorpOnDemandPersonalizationConsentComposables();
    private static Function2<Composer, Integer, Unit> screenLambda = ComposableLambdaKt.composableLambdaInstance(
            -352313578,
            false,
            (Function2<Composer, Integer, Unit>) LabcorpOnDemandPersonalizationConsentComposables::ScreenContent
    );

    private static final Unit ScreenContent(Composer $composer, int changed) {
        // The low two bits of changed equal 0b10 when the caller reports no change; for changed =
        // 2 the first argument is false and the second 0, letting the composer skip, while changed
        // = 0 gives true and forces execution.
        if ($composer.shouldExecute((changed & 0b11) != 0b10, changed & 0b1)) {
            // Trace events are emitted only while a trace is running, and the end call below pairs
            // with this start.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -352313578,
                        changed,
                        -1,
                        "com.britezo.ovia.ui.activity.compliance.labcorpondemand.ComposableSingletons$LabcorpOnDemandPersonalizationConsentInterstitialScreenKt.lambda$-352313578.<anonymous> (LabcorpOnDemandPersonalizationConsentInterstitialScreen.kt:170)"
                );
            }
            // The content builder gets the consent text, the bold phrase and the theme's text
            // style M; Text also receives the theme's text style for the whole string.
            TextKt.Text(
                    AnnotatedStringUtilsKt.buildContentWithBoldText(
                            StringResources.stringResource(StringRes2.consentText, $composer, 0),
                            new String[] {StringResources.stringResource(StringRes2.consentBoldText, $composer, 0)},
                            BrandedTheme.INSTANCE.getOldTypography($composer, BrandedTheme.$stable).getStyles().getTextStyle().M(),
                            null,
                            $composer,
                            0,
                            8
                    ),
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    BrandedTheme.INSTANCE.getOldTypography($composer, BrandedTheme.$stable).getStyles().getTextStyle(),
                    $composer,
                    0,
                    0,
                    262142
            );
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps the previously composed output for this group unchanged.
            $composer.skipToGroupEnd();
        }
        // Returns Unit so the method fits the Function2 shape the lambda wrapper expects.
        return Unit.INSTANCE;
    }

    /**
     * Returns the same instance on every call.
     */
    public final Function2<Composer, Integer, Unit> getScreenLambda() {
        return screenLambda;
    }

}
