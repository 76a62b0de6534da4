/*
 * Draws a sender avatar with an online status dot as nested layout nodes: an outer box sized from
 * AvatarSize, an inner circular box given avatarColor that holds the avatar icon, and a dot
 * colored by isOnline. It follows the Compose restart-group protocol: parameter changes are folded
 * into dirty, and the body runs only when shouldExecute allows. A recomposition lambda then
 * re-calls the function with the same arguments and defaults.
 */
package com.dordevan.coaching.ui.inbox;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.res.PainterResources_androidKt;

import com.dordevan.branding.theme.ThemeColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import res.Drawables;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;

public abstract class SenderAvatarAndStatusKt {
    /**
     * changed packs three bits per parameter slot after bit 0 (masks 6, 48, 384, 3072); defaults
     * has bit 4 set when modifier is omitted and bit 8 when size is omitted.
     */
    public static final void SenderAvatarAndStatus(final long avatarColor, final boolean isOnline, Modifier modifier, AvatarSize size, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-986967208);
        if ((changed & 6) == 0) {
            // With no caller information for avatarColor, the composer compares it: 4 marks it
            // changed, 2 unchanged.
            dirty = (restartComposer.changed(avatarColor) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= restartComposer.changed(isOnline) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        Modifier modifier1;
        if (modifierDefault != 0) {
            // An omitted modifier fills both slot bits (384), which the execute check treats like
            // unchanged.
            dirty |= 384;
            modifier1 = modifier;
        } else if ((changed & 384) == 0) {
            modifier1 = modifier;
            dirty |= restartComposer.changed(modifier) ? 256 : 128;
        } else {
            modifier1 = modifier;
        }
        int sizeDefault = defaults & 8;
        if (sizeDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            // size is compared by ordinal, with null keyed as -1.
            dirty |= restartComposer.changed(size == null ? -1 : size.ordinal()) ? 2048 : 1024;
        }
        AvatarSize size1;
        // 1171 is 1+2+16+128+1024 and 1170 is that without bit 0, so the body may skip only when
        // every slot's low bit is set and bit 0 is clear. Example: avatarColor and isOnline
        // unchanged (2, 16) with both defaults taken (384, 3072) gives 1170 and a possible skip; a
        // changed avatarColor leaves bit 2 clear and the body runs.
        if (restartComposer.shouldExecute((dirty & 1171) != 1170, dirty & 1)) {
            // Defaults are substituted only inside the executing branch.
            if (modifierDefault != 0) {
                modifier1 = Modifier.Companion;
            }
            if (sizeDefault != 0) {
                size1 = AvatarSize.Default;
            } else {
                size1 = size;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-986967208, dirty, -1, "com.dordevan.coaching.ui.inbox.SenderAvatarAndStatus (SenderAvatarAndStatus.kt:43)");
            }
            long dotColor;
            if (isOnline) {
                dotColor = ThemeColors.getColor31();
            } else {
                dotColor = ThemeColors.getColor23();
            }
            Modifier outerModifier = SizeKt.t(modifier1, size1.getSize_D9Ej5fM());
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy outerPolicy = BoxKt.i(alignment.o(), false);
            // Long.hashCode folds the composer's long key into an int.
            int currentCompositeKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap currentCompositionLocalMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier materializedOuterModifier = ComposedModifierKt.e(restartComposer, outerModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 outerFactory = node.b();
            if (restartComposer.getApplier() == null) {
                ComposablesKt.d();
            }
            // Opens the outer box node, created from the factory while inserting and reused
            // otherwise; it stays open until the final endNode, so the inner box and the dot
            // become its children.
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(outerFactory);
            } else {
                restartComposer.useNode();
            }
            Composer outerUpdater = Updater.b(restartComposer);
            Updater.f(outerUpdater, outerPolicy, node.d());
            Updater.f(outerUpdater, currentCompositionLocalMap, node.f());
            Updater.c(outerUpdater, currentCompositeKeyHash, node.c());
            Updater.d(outerUpdater, node.a());
            Updater.f(outerUpdater, materializedOuterModifier, node.e());
            // The scope is used only to align the dot inside the outer box.
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier backgroundModifier = BackgroundKt.a(
                    SizeKt.t(modifierCompanion, size1.getSize_D9Ej5fM()),
                    avatarColor,
                    RoundedCornerShapeKt.getCircleShape()
            );
            // The inner chain starts from modifierCompanion, so the caller's modifier reaches only
            // the outer box; the inner box repeats the outer node steps with its own key hash,
            // local map and modifier.
            Modifier avatarModifier = ClipKt.a(backgroundModifier, RoundedCornerShapeKt.getCircleShape());
            MeasurePolicy innerPolicy = BoxKt.i(alignment.o(), false);
            int future = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap currentCompositionLocalMap2 = restartComposer.getCurrentCompositionLocalMap();
            Modifier materializedAvatarModifier = ComposedModifierKt.e(restartComposer, avatarModifier);
            Function0 innerFactory = node.b();
            if (restartComposer.getApplier() == null) {
                ComposablesKt.d();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(innerFactory);
            } else {
                restartComposer.useNode();
            }
            Composer innerUpdater = Updater.b(restartComposer);
            Updater.f(innerUpdater, innerPolicy, node.d());
            Updater.f(innerUpdater, currentCompositionLocalMap2, node.f());
            Updater.c(innerUpdater, future, node.c());
            Updater.d(innerUpdater, node.a());
            Updater.f(innerUpdater, materializedAvatarModifier, node.e());
            // The icon has no content description and takes its padding value from size1, so each
            // AvatarSize sets its own.
            IconKt.d(
                    PainterResources_androidKt.painterResource(Drawables.avatar_icon, restartComposer, 0),
                    null,
                    PaddingKt.n(SizeKt.f(modifierCompanion, 0.0F, 1, null), size1.getPadding_D9Ej5fM()),
                    ThemeColors.getColor75(),
                    restartComposer,
                    Painter.$stable | 0x30,
                    0
            );
            // Closes the inner box before the dot is emitted, so the dot is a later sibling of the
            // avatar inside the outer box.
            restartComposer.endNode();
            // Status dot drawn over the avatar's top start corner.
            BoxKt.b(
                    boxScope.align(
                            BackgroundKt.a(
                                    SizeKt.t(
                                            OffsetKt.e(
                                                    modifierCompanion,
                                                    size1.getDotOffset_D9Ej5fM(),
                                                    size1.getDotOffset_D9Ej5fM()
                                            ),
                                            size1.getDotSize_D9Ej5fM()
                                    ),
                                    dotColor,
                                    RoundedCornerShapeKt.getCircleShape()
                            ),
                            alignment.o()
                    ),
                    restartComposer,
                    0
            );
            // Closes the outer box opened by the first startReusableNode.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            // On skip, size1 keeps the raw argument so the restart lambda passes the same inputs
            // and defaults are resolved again next time.
            size1 = size;
        }
        // A null scope means no restart is registered, so nothing below runs.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Copies into effectively final locals so the lambda can capture them.
            Modifier modifier2 = modifier1;
            AvatarSize size2 = size1;
            scope.updateScope(
                    (composer3, flags) -> {
                        // changed | 1 sets bit 0, which reaches shouldExecute as its second
                        // argument on the rerun.
                        SenderAvatarAndStatusKt.SenderAvatarAndStatus(avatarColor, isOnline, modifier2, size2, composer3, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                        return Unit.INSTANCE;
                    }
            );
        }
    }
}
