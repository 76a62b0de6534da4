package calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.time.format.DateTimeFormatter;

/**
 * Default {@link CalendarDayFormatter}, which returns a string in the
 * form "LLLL yyyy".
 */
public class MonthYearFormatter implements CalendarDayFormatter {

    private final DateTimeFormatter formatter;

    /**
     * Create a formatter using the default formatter pattern of "LLLL yyyy".
     */
    public MonthYearFormatter() {
        // This captures the default locale at construction. "LLLL" gives the standalone month
        // name, as in "June 2016".
        this(DateTimeFormatter.ofPattern("LLLL yyyy"));
    }

    /**
     * Create a formatter with a custom formatter pattern.
     * @param formatter the {@link DateTimeFormatter} instance to use
     */
    public MonthYearFormatter(DateTimeFormatter formatter) {
        // Stored without a check, so a null formatter fails only in format.
        this.formatter = formatter;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
