/*
 * Formats a weekday by looking it up in a caller-supplied array of exactly seven names, with
 * Monday first.
 */
package calendar.format;

import java.time.DayOfWeek;

public class ArrayWeekDayNames implements WeekDayFormatter {

    private final CharSequence[] dayNames;

    public ArrayWeekDayNames(CharSequence[] dayNames) {
        if (dayNames == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        if (dayNames.length != 7) {
            throw new IllegalArgumentException("Array must contain exactly 7 elements");
        }
        this.dayNames = dayNames;
    }

    @Override
    public CharSequence format(DayOfWeek dayOfWeek) {
        // DayOfWeek values run from 1 for Monday to 7 for Sunday, so SUNDAY (7) reads index 6.
        return dayNames[dayOfWeek.getValue() - 1];
    }

}
