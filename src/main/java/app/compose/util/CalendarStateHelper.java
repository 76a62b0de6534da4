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
            YearMonth yearMonth,
            YearMonth yearMonth2,
            YearMonth yearMonth3,
            DayOfWeek dayOfWeek,
            OutDateStyle outDateStyle,
            Composer composer,
            final int i,
            int i2) {
        composer.startReplaceGroup(1393080404);
        // Each set bit of i2 marks an omitted argument: 1 start month, 2 end month, 4 first
        // visible month, 8 first day of week, 16 out-date style. For example, i2 = 6 keeps the
        // given start month and uses it as both end and first visible month.
        final YearMonth now = (i2 & 1) != 0 ? YearMonth.now() : yearMonth;
        final YearMonth yearMonth4 = (i2 & 2) != 0 ? now : yearMonth2;
        YearMonth yearMonth5 = (i2 & 4) != 0 ? now : yearMonth3;
        DayOfWeek firstDayOfWeek = (i2 & 8) != 0 ? ExtensionsKt.firstDayOfWeekFromLocale() : dayOfWeek;
        OutDateStyle outDateStyle2 = (i2 & 16) != 0 ? OutDateStyle.EndOfRow : outDateStyle;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1393080404, i, -1, "com.kizitonwose.calendar.compose.rememberCalendarState (CalendarState.kt:52)");
        }
        final YearMonth yearMonth6 = yearMonth5;
        final OutDateStyle outDateStyle3 = outDateStyle2;
        final DayOfWeek dayOfWeek2 = firstDayOfWeek;
        // These values are the rememberSaveable inputs, so a change in any of them drops the saved
        // state and builds a new one.
        Object[] objArr = {now, yearMonth4, yearMonth5, firstDayOfWeek, outDateStyle2};
        // Saver handed to rememberSaveable to restore the state after recreation.
        Saver saver = CalendarState.Companion.getSaver$compose_release();
        composer.startReplaceGroup(-2103784735);
        // The remembered factory is recreated whenever one of the inputs changed.
        boolean changedInstance = composer.changedInstance(now) | composer.changedInstance(yearMonth4)
                | ((i & 7168 ^ 3072) > 2048 && composer.changed(dayOfWeek2) || (i & 3072) == 2048)
                | composer.changedInstance(yearMonth6);
        // If (i & 24576) == 16384 the caller already reports outDateStyle as changed; otherwise
        // composer.changed is asked unless the bits of i rule that out.
        boolean changed = ((i & 57344 ^ 24576) > 16384 && composer.changed(outDateStyle3) || (i & 24576) == 16384)
                | changedInstance;
        Object rememberedValue = composer.rememberedValue();
        // The factory is stored in the composer so the same lambda is reused while no input
        // changed.
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            Function0 factory = () -> createCalendarState(now, yearMonth4, dayOfWeek2, yearMonth6, outDateStyle3);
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
