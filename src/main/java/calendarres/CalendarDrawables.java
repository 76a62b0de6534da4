package calendarres;

import resources.R;

/**
 * Drawable resource ids of OviaCalendarView's month arrows.
 */
public final class CalendarDrawables {

    public static final int leftArrow = R.drawable.calendar_left_arrow;
    public static final int rightArrow = R.drawable.calendar_right_arrow;

    private CalendarDrawables() {
    }
}
