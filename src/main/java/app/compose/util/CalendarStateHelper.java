package app.compose.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;

import com.kizitonwose.calendar.compose.CalendarState;
import com.kizitonwose.calendar.core.OutDateStyle;

import java.time.DayOfWeek;
import java.time.YearMonth;

import kotlin.jvm.functions.Function0;
import com.kizitonwose.calendar.core.ExtensionsKt;


public abstract class CalendarStateHelper {
    public static final CalendarState rememberCalendarState(
            YearMonth startMonth,
            YearMonth endMonth,
            YearMonth firstVisibleMonth,
            DayOfWeek firstDayOfWeek,
            OutDateStyle outDateStyle,
            Composer composer,
            final int changedFlags,
            int defaultFlags) {
        composer.startReplaceGroup(1393080404);
        // Each set bit of defaultFlags marks an omitted argument: 1 start month, 2 end month, 4 first
        // visible month, 8 first day of week, 16 out-date style. For example, defaultFlags = 6 keeps the
        // given start month and uses it as both end and first visible month.
        final YearMonth start = (defaultFlags & 1) != 0 ? YearMonth.now() : startMonth;
        final YearMonth end = (defaultFlags & 2) != 0 ? start : endMonth;
        YearMonth firstVisible = (defaultFlags & 4) != 0 ? start : firstVisibleMonth;
        DayOfWeek weekStart = (defaultFlags & 8) != 0 ? ExtensionsKt.firstDayOfWeekFromLocale() : firstDayOfWeek;
        OutDateStyle outDates = (defaultFlags & 16) != 0 ? OutDateStyle.EndOfRow : outDateStyle;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1393080404, changedFlags, -1, "com.kizitonwose.calendar.compose.rememberCalendarState (CalendarState.kt:52)");
        }
        // These values are the rememberSaveable inputs, so a change in any of them drops the saved
        // state and builds a new one.
        Object[] objArr = {start, end, firstVisible, weekStart, outDates};
        // Saver handed to rememberSaveable to restore the state after recreation.
        Saver saver = CalendarState.Companion.getSaver$compose_release();
        composer.startReplaceGroup(-2103784735);
        // The remembered factory is recreated whenever one of the inputs changed.
        boolean changedInstance = composer.changedInstance(start) | composer.changedInstance(end)
                | ((changedFlags & 7168 ^ 3072) > 2048 && composer.changed(weekStart) || (changedFlags & 3072) == 2048)
                | composer.changedInstance(firstVisible);
        // If (changedFlags & 24576) == 16384 the caller already reports outDateStyle as changed; otherwise
        // composer.changed is asked unless the bits of changedFlags rule that out.
        boolean changed = ((changedFlags & 57344 ^ 24576) > 16384 && composer.changed(outDates) || (changedFlags & 24576) == 16384)
                | changedInstance;
        Object rememberedValue = composer.rememberedValue();
        // The factory is stored in the composer so the same lambda is reused while no input
        // changed.
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            Function0 factory = () -> createCalendarState(start, end, weekStart, firstVisible, outDates);
            composer.updateRememberedValue(factory);
            rememberedValue = factory;
        }
        composer.endReplaceGroup();
        // rememberSaveable runs the factory only when nothing was saved or the inputs changed;
        // otherwise the restored state comes back.
        CalendarState calendarState = (CalendarState) RememberSaveableKt.rememberSaveable(objArr, saver, null, (Function0) rememberedValue, composer, 0, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the group opened on entry; every startReplaceGroup needs a matching end, trace or
        // not.
        composer.endReplaceGroup();
        return calendarState;
    }

    private static final CalendarState createCalendarState(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek, YearMonth firstVisibleMonth, OutDateStyle outDateStyle) {
        return new CalendarState(startMonth, endMonth, firstDayOfWeek, firstVisibleMonth, outDateStyle, null);
    }
}
