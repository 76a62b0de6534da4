package calendarres;

import resources.R;

/**
 * Text appearances of OviaCalendarView's month title, week day names and day numbers.
 */
public final class CalendarStyles {

    public static final int headerTextAppearance = R.style.CalendarHeaderTextAppearance;
    public static final int weekDayTextAppearance = R.style.CalendarWeekDayTextAppearance;
    public static final int dateTextAppearance = R.style.CalendarDateTextAppearance;

    private CalendarStyles() {
    }
}
