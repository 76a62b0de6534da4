/*
 * Formats a weekday as its short display name, reading the default locale afresh on every call.
 */
package calendar.format;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.Locale;

public final class ShortWeekDayNames implements WeekDayFormatter {

    @Override
    public CharSequence format(DayOfWeek dayOfWeek) {
        return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }
}
