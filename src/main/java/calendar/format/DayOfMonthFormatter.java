package calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Default implementation of the {@link DayFormatter} interface, which returns the day
 * of the month.
 */
public class DayOfMonthFormatter implements DayFormatter {

    private final DateTimeFormatter formatter;

    /**
     * Create a day of month formatter using the formatter pattern "d"
     * and the default locale.
     */
    public DayOfMonthFormatter() {
        // The locale is fixed when this formatter is built; later default-locale changes do not
        // affect it.
        this(DateTimeFormatter.ofPattern("d", Locale.getDefault()));
    }

    /**
     * Create a day of month formatter with a custom formatter.
     * @param formatter the date formatter used to get the day of month.
     */
    public DayOfMonthFormatter(DateTimeFormatter formatter) {
        // No null check here, so a null formatter fails only when format runs.
        this.formatter = formatter;
    }

    @Override
    public String format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
