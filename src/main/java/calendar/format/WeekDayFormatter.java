package calendar.format;

import java.time.DayOfWeek;

/**
 * Interface to format a day of the week to a string.
 */
public interface WeekDayFormatter {

    /**
     * A {@link WeekDayFormatter} that returns short day names in the default locale.
     */
    WeekDayFormatter DEFAULT = new ShortWeekDayNames();

    /**
     * Format the given day of the week into a string for display.
     * @param dayOfWeek the {@link DayOfWeek} being formatted
     * @return a string representing the specified day of the week
     */
    CharSequence format(DayOfWeek dayOfWeek);

}
