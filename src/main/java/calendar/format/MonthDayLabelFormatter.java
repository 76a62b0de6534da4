/*
 * Builds a label of month name, a space and the year, taking the names from a caller-supplied
 * array that must hold at least 12 entries.
 */
package calendar.format;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthDayLabelFormatter implements CalendarDayFormatter {

    private final CharSequence[] monthNames;

    public MonthDayLabelFormatter(CharSequence[] monthNames) {
        if (monthNames == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }
        // Entries past the twelfth are accepted but never read, because the index is the month
        // number minus one, at most 11.
        if (monthNames.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }
        this.monthNames = monthNames;
    }

    /**
     * Example: month 3 reads monthNames[2], and the year digits follow after a single space.
     */
    @Override
    public CharSequence format(CalendarDay day) {
        // A getMonth() of 0, or one past the array length, throws ArrayIndexOutOfBoundsException.
        return new SpannableStringBuilder()
                .append(monthNames[day.getMonth() - 1]) // Month number is valued from 1 to 12
                .append(" ")
                .append(String.valueOf(day.getYear()));
    }
}
