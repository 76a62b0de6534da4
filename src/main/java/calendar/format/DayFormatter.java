package calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Interface to format a calendar day to a string.
 */
public interface DayFormatter {

    /**
     * A {@link DayFormatter} which returns the day of month.
     */
    DayFormatter DEFAULT = new DayOfMonthFormatter();

    /**
     * Format the given calendar day into a string for display.
     * @param day the {@link CalendarDay} being formatted
     * @return a string representing the specified day
     */
    String format(CalendarDay day);
}
