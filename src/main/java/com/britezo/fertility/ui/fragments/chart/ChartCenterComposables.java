/*
 * Builds three shared Compose content lambdas for the fertility chart: a blood-drop painter inside
 * a rounded badge, a circle and a bar layered in one box, and a column with a labelled rounded
 * badge above a bar. Each lambda is created once in a static field by composableLambdaInstance and
 * handed out by a getter on the INSTANCE singleton, so every caller composes the same object. The
 * three draw methods follow one sequence: decide from the changed flags whether to run, open a
 * layout node, give it its measure policy, locals, key hash and modifier, emit the children, then
 * close the node.
 */
package com.britezo.fertility.ui.fragments.chart;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;

import resources.PainterResources;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dordevan.branding.theme.ThemeColors;
import com.dordevan.branding.theme.ThemeDimens;
import com.britezo.fertility.R;

import composition.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import shape.ActivityComponent;
import shape.BorderStrokes;

public final class ChartCenterComposables {

    /**
     * Singleton used only to reach the getters; all lambda state lives in static fields.
     */
    public static final ChartCenterComposables INSTANCE = new ChartCenterComposables();

    /**
     * Created once when the class loads; the key 1699225678 is the same one drawSpacers passes to
     * traceEventStart, tying trace events to this lambda.
     */
    private static Function2 spacerContent = ComposableLambdas.composableLambdaInstance(1699225678, false, (Function2<Composer, Integer, Unit>) (composer, i) -> drawSpacers(composer, i));

    /**
     * Same pattern as spacerContent, keyed 1029572933 to match the trace key inside drawBloodIcon.
     */
    private static Function2 bloodIconContent = ComposableLambdas.composableLambdaInstance(1029572933, false, (Function2<Composer, Integer, Unit>) (composer, i) -> drawBloodIcon(composer, i));

    /**
     * Keyed -1072880570, matching the trace key in drawFertileIndicator.
     */
    private static Function2 indicatorContent = ComposableLambdas.composableLambdaInstance(-1072880570, false, (Function2<Composer, Integer, Unit>) (composer, i) -> drawFertileIndicator(composer, i));

    /**
     * Emits one Box node whose modifier combines theme color 60, a rounded shape built from a dp39
     * corner size, and dp14. It then places the ic_blood_solid painter inside with color 63 as
     * tint and a dp10 modifier. Returns Unit whether it ran or skipped.
     */
    private static final Unit drawBloodIcon(Composer composer, int changed) {
        // The two low bits of changed decide whether the body may be skipped: with changed = 2, (2
        // & 3) == 2 gives false and bit 0 is 0, so the composer may skip; with changed = 3, (3 &
        // 3) == 3 gives true and the body runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Tracing only happens while a trace is in progress; this start pairs with
            // traceEventEnd after endNode, so both checks must stay together.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1029572933,
                        changed,
                        -1,
                        "com.britezo.fertility.ui.fragments.chart.ComposableSingletons$ChartCenterDataKt.lambda$1029572933.<anonymous> (ChartCenterData.kt:99)"
                );
            }
            Alignment alignment = Alignment.Companion.e();
            final Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier modifier = SizeKt.t(BackgroundKt.a(modifierCompanion, ThemeColors.getColor60(), BorderStrokes.roundedCornerShape(ActivityComponent.cornerSize(ThemeDimens.getDp39()))), ThemeDimens.getDp14());
            MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.e(composer, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 nodeFactory = companion.b();
            // A layout node can only be emitted into a composer that has an applier;
            // invalidApplier handles the case where none is present.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // startReusableNode opens the node that endNode closes below. On first composition
            // getInserting is true and a fresh node comes from the factory; on recomposition the
            // existing node is reused and updated in place.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            // The updater calls receive, in turn, the measure policy, the composition locals, the
            // composite key hash and the materialized modifier computed above; they must run after
            // the node is created or reused and before any child is emitted.
            Composer updater = Updater.b(composer);
            Updater.f(updater, policy, companion.d());
            Updater.f(updater, currentCompositionLocalMap, companion.f());
            Updater.c(updater, hashCode, companion.c());
            Updater.d(updater, companion.a());
            Updater.f(updater, materializedModifier, companion.e());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            Painter painter = PainterResources.painterResource(R.drawable.ic_blood_solid, composer, 6);
            long tint = ThemeColors.getColor63();
            IconKt.d(painter, null, SizeKt.t(modifierCompanion, ThemeDimens.getDp10()), tint, composer, Painter.$stable | 0x30, 0);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the previously emitted node and its children as they were and moves
            // the composer past this group.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Emits a dp14 Box node with two children in theme color 15: a circle shape sized from dp9 and
     * a rectangle sized from dp18 and dp5. A Box lays its children in the same area, so the circle
     * and the bar overlap instead of stacking.
     */
    private static final Unit drawSpacers(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1699225678,
                        changed,
                        -1,
                        "com.britezo.fertility.ui.fragments.chart.ComposableSingletons$ChartCenterDataKt.lambda$1699225678.<anonymous> (ChartCenterData.kt:75)"
                );
            }

            Alignment alignment = Alignment.Companion.e();
            final Modifier.Companion modifierCompanion = Modifier.Companion;
            // Unlike the other two badges, this outer box gets no background; its modifier is
            // built only from dp14.
            Modifier modifier = SizeKt.i(modifierCompanion, ThemeDimens.getDp14());
            MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.e(composer, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 nodeFactory = companion.b();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.b(composer);
            Updater.f(updater, policy, companion.d());
            Updater.f(updater, currentCompositionLocalMap, companion.f());
            Updater.c(updater, hashCode, companion.c());
            Updater.d(updater, companion.a());
            Updater.f(updater, materializedModifier, companion.e());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Emitted first, so the bar emitted next is drawn over it.
            BoxKt.Box(SizeKt.t(BackgroundKt.a(modifierCompanion, ThemeColors.getColor15(), BorderStrokes.circleShape()), ThemeDimens.getDp9()), composer, 0);
            BoxKt.Box(SizeKt.v(BackgroundKt.a(modifierCompanion, ThemeColors.getColor15(), RectangleShapeKt.getRectangleShape()), ThemeDimens.getDp18(), ThemeDimens.getDp5()), composer, 0);
            // Closes the outer box; both child Boxes must be emitted before this call to become
            // its children.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Emits a Column node with two children: a rounded Box in theme color 82 holding the
     * chart_fertile_indicator text, then a color 84 rectangle sized from dp18 and dp5. The column
     * places children in emission order, so the bar sits below the labelled badge.
     */
    private static final Unit drawFertileIndicator(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1072880570,
                        changed,
                        -1,
                        "com.britezo.fertility.ui.fragments.chart.ComposableSingletons$ChartCenterDataKt.lambda$-1072880570.<anonymous> (ChartCenterData.kt:123)"
                );
            }

            Alignment.Companion alignmentCompanion = Alignment.Companion;
            Alignment.Horizontal horizontal = alignmentCompanion.g();
            // The vertical arrangement is derived from dp4 and passed with the horizontal
            // alignment into columnMeasurePolicy.
            Arrangement.HorizontalOrVertical vertical = Arrangement.INSTANCE.q(ThemeDimens.getDp4());
            final Modifier.Companion modifierCompanion = Modifier.Companion;
            MeasurePolicy policy = ColumnKt.columnMeasurePolicy(vertical, horizontal, composer, 48);
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            // The column node gets only the bare Modifier companion, so no size or background of
            // its own is applied.
            Modifier materializedModifier = ComposedModifierKt.e(composer, modifierCompanion);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 nodeFactory = companion.b();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.b(composer);
            Updater.f(updater, policy, companion.d());
            Updater.f(updater, currentCompositionLocalMap, companion.f());
            Updater.c(updater, hashCode, companion.c());
            Updater.d(updater, companion.a());
            Updater.f(updater, materializedModifier, companion.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Second node, opened inside the column's node, so it becomes the column's first
            // child; its setup repeats the outer steps with its own policy, hash, locals and
            // modifier.
            Alignment alignment = alignmentCompanion.e();
            Modifier boxModifier = SizeKt.t(BackgroundKt.a(modifierCompanion, ThemeColors.getColor82(), BorderStrokes.roundedCornerShape(ActivityComponent.cornerSize(ThemeDimens.getDp39()))), ThemeDimens.getDp14());
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int boxHashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap boxCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedBoxModifier = ComposedModifierKt.e(composer, boxModifier);
            Function0 boxNodeFactory = companion.b();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(boxNodeFactory);
            } else {
                composer.useNode();
            }
            Composer boxUpdater = Updater.b(composer);
            Updater.f(boxUpdater, boxPolicy, companion.d());
            Updater.f(boxUpdater, boxCompositionLocalMap, companion.f());
            Updater.c(boxUpdater, boxHashCode, companion.c());
            Updater.d(boxUpdater, companion.a());
            Updater.f(boxUpdater, materializedBoxModifier, companion.e());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Both fontSize and lineHeight take ThemeDimens sp2, so the label's line height equals
            // its font size.
            String text = StringResources_androidKt.stringResource(R.string.chart_fertile_indicator, composer, 6);
            long fontSize = ThemeDimens.getSp2();
            long lineHeight = ThemeDimens.getSp2();
            TextKt.j(
                    text, null, 0L, null, fontSize, null, FontWeight.Companion.f(), null, 0L, null, null,
                    lineHeight, 0, false, 0, 0, null, null, composer, 1572864, 0, 260014);
            // Closes the inner box; the next endNode closes the column, so swapping or dropping
            // either would attach the bar to the wrong parent.
            composer.endNode();
            // Emitted after the badge box is closed, so it is the column's second child and lands
            // under the badge.
            BoxKt.Box(SizeKt.v(BackgroundKt.a(modifierCompanion, ThemeColors.getColor84(), RectangleShapeKt.getRectangleShape()), ThemeDimens.getDp18(), ThemeDimens.getDp5()), composer, 0);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the static lambda built at class load, the same object on every call, so
     * recomposition sees an unchanged reference.
     */
    public final Function2 getIndicatorContent() {
        return indicatorContent;
    }

    /**
     * Same shared instance on every call.
     */
    public final Function2 getBloodIconContent() {
        return bloodIconContent;
    }

    /**
     * Same shared instance on every call.
     */
    public final Function2 getSpacerContent() {
        return spacerContent;
    }
}
