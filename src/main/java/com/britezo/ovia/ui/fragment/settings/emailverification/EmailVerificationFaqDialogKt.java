/*
 * Emits the email verification help dialog with Jetpack Compose. showHelpDialog takes its title
 * from the how_to_verify_your_email string and passes BrandedDialog.showContentDialog a content
 * lambda from EmailVerificationFaqDialogComposables along with the caller's callback, while
 * EmailVerificationFaqDialogContent lays out the FAQ text in a column. Both functions follow one
 * composer protocol: open a restart group, fold changed and defaults into dirty flags, then either
 * skip to the group end or emit. When endRestartGroup yields a scope, a lambda calls a private
 * restart helper that re-enters the public function with the captured arguments, so the composer
 * can replay just that function.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.dordevan.branding.theme.AnnotatedStringUtilsKt;
import com.dordevan.branding.theme.BrandedTheme;
import com.dordevan.branding.theme.ThemeDimens;
import com.dordevan.branding.theme.TextStyles;
import com.dordevan.branding.theme.views.ViewsKt;

import app.ui.datepicker.BrandedDialog;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.resources.StringRes2;

/**
 * Static holder for the two composables and their restart helpers; none of its members keep state
 * between calls.
 */
public abstract class EmailVerificationFaqDialogKt {

    /**
     * Emits the email verification FAQ as one column: an intro, three numbered steps, a
     * not-received section with two quoted bullets, then notification settings steps. Bit 1 of defaults
     * means the modifier was omitted, and changed carries the caller's change flags for it.
     */
    public static final void EmailVerificationFaqDialogContent(Modifier modifier, Composer composer, final int changed, final int defaults) {
        // dirty is changed plus this call's own two state bits for modifier. With defaults & 1 set
        // and changed 0, dirty is 6, so dirty & 3 is 2 and the body may be skipped; with changed 1
        // it is 7, so dirty & 3 is 3 and shouldExecute receives true.
        int dirty;
        // Every path below reaches endRestartGroup, so the group opened here is closed whether the
        // body runs or is skipped.
        Composer composerStartRestartGroup = composer.startRestartGroup(239459878);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // 4 records a changed modifier and 2 an unchanged one; a flag already present in changed is
            // kept as is.
            dirty = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | changed;
        } else {
            // The caller already set state bits for modifier (changed & 6 is non-zero), so no
            // comparison with the previous value is made.
            dirty = changed;
        }
        // When the slot reads as unchanged (dirty & 3 == 2), the whole body is skipped and the
        // previous output kept.
        if (!composerStartRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            // Skipping leaves the earlier output in place, and the code after the branch still
            // runs, so a restart lambda can be registered on this path too.
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            // The empty Modifier replaces the argument only on the executed path; the restart
            // helper passes the same defaults, so a replay substitutes it again.
            modifier = (defaults & 1) != 0 ? Modifier.Companion : modifier;
            // Trace events are emitted only while tracing is in progress and are closed by the
            // traceEventEnd that follows endNode.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(239459878, dirty, -1, "com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFaqDialogContent (EmailVerificationFaqDialog.kt:39)");
            }
            MeasurePolicy measurePolicyA = ColumnKt.a(Arrangement.INSTANCE.j(), Alignment.Companion.k(), composerStartRestartGroup, 0);
            int iA = Long.hashCode(ComposablesKt.b(composerStartRestartGroup, 0));
            CompositionLocalMap currentCompositionLocalMap = composerStartRestartGroup.getCurrentCompositionLocalMap();
            Modifier modifierE = ComposedModifierKt.e(composerStartRestartGroup, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> function0B = companion.b();
            if (composerStartRestartGroup.getApplier() == null) {
                ComposablesKt.d();
            }
            // A node is created only while the composer is inserting; on later compositions
            // useNode reuses the existing one, and endNode closes it after the last text call.
            composerStartRestartGroup.startReusableNode();
            if (composerStartRestartGroup.getInserting()) {
                composerStartRestartGroup.createNode(function0B);
            } else {
                composerStartRestartGroup.useNode();
            }
            // The values prepared before startReusableNode (measure policy, composition local map,
            // the hashed value iA and the modifier) are each handed over here together with an
            // entry from ComposeUiNode.Companion.
            Composer composerB = Updater.b(composerStartRestartGroup);
            Updater.f(composerB, measurePolicyA, companion.d());
            Updater.f(composerB, currentCompositionLocalMap, companion.f());
            Updater.c(composerB, iA, companion.c());
            Updater.d(composerB, companion.a());
            Updater.f(composerB, modifierE, companion.e());
            ColumnScopeInstance columnScope2 = ColumnScopeInstance.INSTANCE;
            // Two styles serve the whole column: textBody for the step and section lines, and its
            // emphasized form for the three headings; both are also turned into span styles for
            // the annotated bullets.
            TextStyle textBody = BrandedTheme.INSTANCE.getTypography(composerStartRestartGroup, BrandedTheme.$stable).getTextBody();
            TextStyle textStyleWithEmphasis = TextStyles.withEmphasis(textBody);
            String introText = StringResources_androidKt.stringResource(StringRes2.email_verification_help_intro, composerStartRestartGroup, 0);
            Modifier.Companion companion2 = Modifier.Companion;
            // The intro gets getDp6 as the second float argument of its padding call, the only use
            // of getDp6; the other two headings take getDp18 in that position.
            TextKt.j(introText, PaddingKt.r(companion2, 0.0f, ThemeDimens.getDp6(), 0.0f, 0.0f, 13, null), 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyleWithEmphasis, composerStartRestartGroup, 0, 0, 131068);
            // Step 1 takes getDp9 as the first float argument, while steps 2 and 3 take getDp18
            // there, which sets them apart from step 1.
            Modifier step1Modifier = PaddingKt.r(companion2, ThemeDimens.getDp9(), 0.0f, 0.0f, 0.0f, 14, null);
            String step1Text = StringResources_androidKt.stringResource(StringRes2.email_verification_help_step1, composerStartRestartGroup, 0);
            ViewsKt.sectionText(step1Text, step1Modifier, textBody, composerStartRestartGroup, 0, 0);
            Modifier step2Modifier = PaddingKt.r(companion2, ThemeDimens.getDp18(), 0.0f, 0.0f, 0.0f, 14, null);
            String step2Text = StringResources_androidKt.stringResource(StringRes2.email_verification_help_step2, composerStartRestartGroup, 0);
            ViewsKt.sectionText(step2Text, step2Modifier, textBody, composerStartRestartGroup, 0, 0);
            Modifier step3Modifier = PaddingKt.r(companion2, ThemeDimens.getDp18(), 0.0f, 0.0f, 0.0f, 14, null);
            String step3Text = StringResources_androidKt.stringResource(StringRes2.email_verification_help_step3, composerStartRestartGroup, 0);
            ViewsKt.sectionText(step3Text, step3Modifier, textBody, composerStartRestartGroup, 0, 0);
            // An element built from getDp18 separates the three steps from the not-received
            // section.
            SpacerKt.a(SizeKt.t(companion2, ThemeDimens.getDp18()), composerStartRestartGroup, 0);
            Modifier notReceivedIntroModifier = PaddingKt.r(companion2, ThemeDimens.getDp9(), 0.0f, 0.0f, 0.0f, 14, null);
            String notReceivedIntroText = StringResources_androidKt.stringResource(StringRes2.email_verification_help_not_received_intro, composerStartRestartGroup, 0);
            ViewsKt.sectionText(notReceivedIntroText, notReceivedIntroModifier, textBody, composerStartRestartGroup, 0, 0);
            // The notification tip heading introduces the two annotated bullets that follow, each
            // built from a format string and a one-element argument array.
            String notificationTipText = StringResources_androidKt.stringResource(StringRes2.email_verification_help_tip_notification, composerStartRestartGroup, 0);
            Modifier notificationTipModifier = PaddingKt.r(companion2, 0.0f, ThemeDimens.getDp18(), 0.0f, 0.0f, 13, null);
            TextKt.j(notificationTipText, notificationTipModifier, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyleWithEmphasis, composerStartRestartGroup, 0, 0, 131068);
            // Both bullets highlight the same argument text inside their own format string.
            ViewsKt.bulletAnnotated(AnnotatedStringUtilsKt.buildContentWithStyledText(StringResources_androidKt.stringResource(StringRes2.fmt_with_wrapping_quotation_mark, composerStartRestartGroup, 0), new String[]{StringResources_androidKt.stringResource(StringRes2.email_verification_help_bullet1, composerStartRestartGroup, 0)}, textBody.toSpanStyle(), textStyleWithEmphasis.toSpanStyle(), composerStartRestartGroup, 0, 0), PaddingKt.r(companion2, ThemeDimens.getDp9(), 0.0f, 0.0f, 0.0f, 14, null), null, composerStartRestartGroup, 0, 4);
            // This bullet's format string is email_verification_help_bullet2, whereas the first
            // bullet's format is the shared fmt_with_wrapping_quotation_mark.
            ViewsKt.bulletAnnotated(AnnotatedStringUtilsKt.buildContentWithStyledText(StringResources_androidKt.stringResource(StringRes2.email_verification_help_bullet2, composerStartRestartGroup, 0), new String[]{StringResources_androidKt.stringResource(StringRes2.email_verification_help_bullet1, composerStartRestartGroup, 0)}, textBody.toSpanStyle(), textStyleWithEmphasis.toSpanStyle(), composerStartRestartGroup, 0, 0), PaddingKt.r(companion2, ThemeDimens.getDp9(), 0.0f, 0.0f, 0.0f, 14, null), null, composerStartRestartGroup, 0, 4);
            // The notification settings heading starts the final section and is styled and spaced
            // like the notification tip heading.
            TextKt.j(StringResources_androidKt.stringResource(StringRes2.email_verification_help_notification_settings, composerStartRestartGroup, 0), PaddingKt.r(companion2, 0.0f, ThemeDimens.getDp18(), 0.0f, 0.0f, 13, null), 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyleWithEmphasis, composerStartRestartGroup, 0, 0, 131068);
            // The last two lines are plain sectionText calls in textBody rather than annotated
            // bullets, each with getDp9 as the first float argument.
            Modifier stepsMenuModifier = PaddingKt.r(companion2, ThemeDimens.getDp9(), 0.0f, 0.0f, 0.0f, 14, null);
            String stepsMenuText = StringResources_androidKt.stringResource(StringRes2.email_verification_help_steps_menu, composerStartRestartGroup, 0);
            ViewsKt.sectionText(stepsMenuText, stepsMenuModifier, textBody, composerStartRestartGroup, 0, 0);
            String bullet4Text = StringResources_androidKt.stringResource(StringRes2.email_verification_help_bullet4, composerStartRestartGroup, 0);
            Modifier bullet4Modifier = PaddingKt.r(companion2, ThemeDimens.getDp9(), 0.0f, 0.0f, 0.0f, 14, null);
            ViewsKt.sectionText(bullet4Text, bullet4Modifier, textBody, composerStartRestartGroup, 0, 0);
            // Every call made since startReusableNode was emitted inside this node.
            composerStartRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A non-null scope means this group can be recomposed on its own, so a replay lambda is
        // attached to it.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            // Captures modifier as it stands after the branch: Modifier.Companion when it was
            // substituted, otherwise the argument. The copy is final so the anonymous class can
            // use it.
            final Modifier modifier3 = modifier;
            scopeUpdateScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object nextComposer, Object force) {
                    // The replay runs on the composer supplied by the scope, not on the one from
                    // the original call.
                    return EmailVerificationFaqDialogKt.restartEmailVerificationFaqDialogContent(modifier3, changed, defaults, (Composer) nextComposer, ((Integer) force).intValue());
                }
            });
        }
    }

    // Called by the recompose scope to run the content again with its original arguments.
    private static final Unit restartEmailVerificationFaqDialogContent(Modifier modifier, int changed, int defaults, Composer composer, int force) {
        // The low bit set on the original flags reaches shouldExecute as dirty & 1.
        EmailVerificationFaqDialogContent(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        // Unit.INSTANCE is returned so the helper fits the Object result of Function2.invoke.
        return Unit.INSTANCE;
    }

    /**
     * Shows a branded dialog titled with how_to_verify_your_email and holding the FAQ content. Bit
     * 1 of defaults means function0 was omitted, and a no-op is used instead.
     */
    public static final void showHelpDialog(Function0<Unit> function0, Composer composer, final int changed, final int defaults) {
        // function02 is what the restart lambda captures. function03 is what reaches the dialog,
        // and it is replaced by a remembered no-op when defaults & 1 is set.
        Function0<Unit> function02;
        int dirty;
        Function0<Unit> function03;
        Composer composerStartRestartGroup = composer.startRestartGroup(438309295);
        function02 = function0;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
            function03 = function02;
        } else if ((changed & 6) == 0) {
            function03 = function02;
            // changedInstance compares the lambda by reference, so a new but equivalent lambda
            // from the caller still counts as changed (4).
            dirty = (composerStartRestartGroup.changedInstance(function03) ? 4 : 2) | changed;
        } else {
            function03 = function02;
            dirty = changed;
        }
        // This uses the same skip rule as the content function: dirty & 3 equal to 2 lets
        // shouldExecute reuse the previous dialog.
        if (!composerStartRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if ((defaults & 1) != 0) {
                // When rememberedValue returns the value of Composer.Companion.a(), a new no-op is
                // created and stored. Otherwise the stored one is reused, so repeated compositions
                // hand the dialog the same instance.
                Object rememberedValue = composerStartRestartGroup.rememberedValue();
                if (rememberedValue == Composer.Companion.a()) {
                    rememberedValue = new Function0() {
                        @Override
                        public final Object invoke() {
                            return Unit.INSTANCE;
                        }
                    };
                    composerStartRestartGroup.updateRememberedValue(rememberedValue);
                }
                function03 = (Function0) rememberedValue;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(438309295, dirty, -1, "com.britezo.ovia.ui.fragment.settings.emailverification.ShowHelpDialog (EmailVerificationFaqDialog.kt:26)");
            }
            // The flags map this function's slot 0 onto the callee's fourth slot: (dirty << 9) & 7168
            // keeps bits 10 to 12 (0x1C00). 48 (6 << 3) marks the second argument, the content
            // lambda, as static. The trailing 4 leaves the third argument defaulted.
            BrandedDialog.showContentDialog(StringResources_androidKt.stringResource(StringRes2.how_to_verify_your_email, composerStartRestartGroup, 0), EmailVerificationFaqDialogComposables.INSTANCE.getOrCreate_HELP_DIALOG_LAMBDA_INSTANCE_0(), null, function03, composerStartRestartGroup, ((dirty << 9) & 7168) | 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Only the executed path moves the no-op into function02, so a defaulted call replays
            // with that no-op. Since defaults is passed on unchanged, the remembered instance
            // replaces it again.
            function02 = function03;
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            final Function0<Unit> function04 = function02;
            scopeUpdateScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object nextComposer, Object force) {
                    return EmailVerificationFaqDialogKt.restartShowHelpDialog(function04, changed, defaults, (Composer) nextComposer, ((Integer) force).intValue());
                }
            });
        }
    }

    // Called by the recompose scope to show the dialog again with its original arguments.
    private static final Unit restartShowHelpDialog(Function0 function0, int changed, int defaults, Composer composer, int force) {
        // The low bit set on the original flags reaches shouldExecute as dirty & 1.
        showHelpDialog(function0, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
