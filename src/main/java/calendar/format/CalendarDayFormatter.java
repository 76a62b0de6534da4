package calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Interface to format a calendar day to a string.
 */
public interface CalendarDayFormatter {

    /**
     * A {@link CalendarDayFormatter} which returns month and year, e.g. "June 2016".
     */
    CalendarDayFormatter DEFAULT = new MonthYearFormatter();

    /**
     * Format the given calendar day into a string for display.
     * @param day the {@link CalendarDay} being formatted
     * @return a string representing the specified day
     */
    CharSequence format(CalendarDay day);
}
