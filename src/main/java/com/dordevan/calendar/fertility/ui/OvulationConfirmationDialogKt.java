/*
 * Shows a confirm and dismiss alert for an ovulation date. The public entry forwards to a
 * restartable body that tracks whether the date and both callbacks changed. That body formats the
 * date into a localized message with Phrase and passes the labels and callbacks to
 * AlertDialogKt.AlertDialog. It then registers a restart lambda so the composition can rerun it
 * with the same arguments.
 */
package com.dordevan.calendar.fertility.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import composeres.StringResources;

import com.dordevan.branding.theme.views.AlertDialogKt;

import calendarres.Strings;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.squareup.phrase.Phrase;

public abstract class OvulationConfirmationDialogKt {
    private static final void OvulationConfirmationDialogContent(final LocalDate localDate, final Function0 function0, final Function0 function02, Composer composer, final int i) {
        int dirty;
        Composer restartComposer = composer.startRestartGroup(2018826489);
        // Change bits sit in pairs per parameter: the date at 2 and 4, function0 at 16 and 32,
        // function02 at 128 and 256; a pair is computed here only when the caller left it at zero.
        if ((i & 6) == 0) {
            dirty = (restartComposer.changedInstance(localDate) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= restartComposer.changedInstance(function0) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= restartComposer.changedInstance(function02) ? 256 : 128;
        }
        // With every parameter unchanged, dirty is 2|16|128 = 146, and 146 & 147 = 146, so the
        // first argument is false and the group is skipped; a changed date gives 148, which masks
        // to 144, and the dialog is rebuilt.
        if (restartComposer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2018826489, dirty, -1, "com.dordevan.calendar.fertility.ui.OvulationConfirmationDialog (FertilityCalendarFragment.kt:318)");
            }
            // The date is formatted with "MMMM d" and inserted for the date key. The last flag
            // expression moves function0's bits down three places and function02's up three; for
            // example, dirty 148 yields 2 | 1024 = 1026.
            AlertDialogKt.AlertDialog(null, Phrase.from((Context) restartComposer.consume(AndroidCompositionLocals_androidKt.getLocalContext()), Strings.ovulationConfirmationMessage).put("date", localDate.format(DateTimeFormatter.ofPattern("MMMM d"))).format().toString(), null, StringResources.stringResource(Strings.ovulationConfirmLabel, restartComposer, 0), null, 0L, StringResources.stringResource(Strings.ovulationDismissLabel, restartComposer, 0), 0L, null, 0L, function0, null, null, function02, false, 0.0f, false, false, restartComposer, 0, ((dirty >> 3) & 14) | ((dirty << 3) & 7168), 252853);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((restartedComposer, changed) -> recomposeOvulationConfirmationDialog(localDate, function0, function02, i, (Composer) restartedComposer, (int) changed));
        }
    }

    private static final Unit recomposeOvulationConfirmationDialog(LocalDate localDate, Function0 function0, Function0 function02, int i, Composer composer, int changed) {
        // i | 1 sets the low bit, which reaches shouldExecute as dirty & 1 on the restarted run.
        OvulationConfirmationDialogContent(localDate, function0, function02, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    public static final void OvulationConfirmationDialog(final LocalDate date, final Function0 onConfirm, final Function0 onDismiss, Composer composer, final int i) {
        OvulationConfirmationDialogContent(date, onConfirm, onDismiss, composer, i);
    }
}
