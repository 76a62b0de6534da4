package calendarres;

import resources.R;

/**
 * String resource ids of OviaCalendarView's accessibility texts. The three description formats are
 * date patterns for a day's day, month and year parts.
 */
public final class CalendarStrings {

    public static final int arrowFutureDescription = R.string.calendar_arrow_future_description;
    public static final int arrowPastDescription = R.string.calendar_arrow_past_description;
    public static final int yearDescriptionFormat = R.string.calendar_year_description_format;
    public static final int monthDescriptionFormat = R.string.calendar_month_description_format;
    public static final int dayDescriptionFormat = R.string.calendar_day_description_format;
    public static final int calendarDescription = R.string.calendar_description;

    private CalendarStrings() {
    }
}
