/*
 * Supplies the Health Connect install screen as a cached composable lambda that runs
 * HealthConnectInstallContent. That method builds a column measure policy and a modifier from
 * ThemeDimens horizontal padding and a remembered scroll state. It then emits a layout node
 * directly through the Composer, pushes the computed values into it, and places the install
 * header, the install details and the installMessage text inside. If Compose reports that nothing
 * needs to run, it skips to the end of its group and reuses the earlier output. Callers obtain the
 * lambda through INSTANCE.getInstallScreenLambda().
 */
package com.dordevan.healthintegrations.healthconnect.ui;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dordevan.branding.theme.ThemeDimens;
import com.dordevan.healthintegrations.HealthConnectStrings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Composable lambda singletons of the Health Connect install screen. */
public final class HealthConnectInstallComposables {
    /**
     * With the private constructor, INSTANCE is the only way to reach getInstallScreenLambda.
     */
    public static final HealthConnectInstallComposables INSTANCE = new HealthConnectInstallComposables();
    /**
     * Built once at class load with the same key that traceEventStart reports below, so each call
     * site shares one lambda object.
     */
    private static Function2 installScreenLambda = ComposableLambdaKt.composableLambdaInstance(-55736494, false,
            (Function2) (composer, changed) -> HealthConnectInstallContent((Composer) composer, (int) changed));
    
    private HealthConnectInstallComposables() {
        super();
    }
    
    // Scrollable column with the install header, details and a message text below them.
    private static final Unit HealthConnectInstallContent(Composer composer, int changed) {
        // Example: changed = 2 gives (2 & 3) == 2, so false is passed and the composer may skip;
        // changed = 0 gives true, and the body runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-55736494, changed, -1,
                        "com.dordevan.healthintegrations.healthconnect.ui.ComposableSingletons$HealthConnectInstallScreenKt.lambda$-55736494.<anonymous> (HealthConnectInstallScreen.kt:66)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The modifier combines the ThemeDimens horizontal padding with a scroll state
            // remembered from position 0.
            Modifier modifier = ScrollKt.g(PaddingKt.p(modifierCompanion, ThemeDimens.getHorizontalPadding(), 0.0F, 2, null),
                    ScrollKt.rememberScrollState(0, composer, 0, 1), false, null, false, 14, null);
            Alignment.Horizontal horizontal = Alignment.Companion.k();
            MeasurePolicy policy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.j(), horizontal, composer, 48);
            int hashCode = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.e(composer, modifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeConstructor = nodeCompanion.b();
            // A missing applier is reported before any node is started.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Opens the node that endNode closes; both must stay paired or the composer's group
            // structure breaks.
            composer.startReusableNode();
            // On the first composition a node is created from the constructor; on later
            // recompositions the existing node is reused.
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            // The measure policy, local map, key hash and modifier computed above are handed to
            // the node's updater here.
            Composer updater = Updater.b(composer);
            Updater.f(updater, policy, nodeCompanion.d());
            Updater.f(updater, currentCompositionLocalMap, nodeCompanion.f());
            Updater.c(updater, hashCode, nodeCompanion.c());
            Updater.d(updater, nodeCompanion.a());
            Updater.f(updater, materializedModifier, nodeCompanion.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Children are emitted between startReusableNode and endNode so they land inside this
            // column, top to bottom in call order.
            HealthConnectUiKt.HealthConnectInstallHeader(composer, 0);
            // The column scope is passed so the details can use column-scoped modifiers.
            HealthConnectUiKt.HealthConnectInstallDetails(columnScope, composer, 6);
            // The message text is given extra top spacing from ThemeDimens, which separates it
            // from the details above.
            TextKt.j(StringResources_androidKt.stringResource(HealthConnectStrings.installMessage, composer, 0),
                    PaddingKt.r(modifierCompanion, 0.0F, ThemeDimens.getTopSpacing(), 0.0F, 0.0F, 13, null), 0L, null, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262140);
            composer.endNode();
            // Trace end runs only when tracing is active, matching the conditional start.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When nothing needs to run, the group keeps the output of the previous composition.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
    
    /**
     * Returns the same lambda object on every call, because the field is assigned only in its
     * initializer.
     */
    public final Function2 getInstallScreenLambda() {
        return installScreenLambda;
    }
}
