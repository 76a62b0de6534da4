/* Stand-in for material-calendarview 2.x (not served): turns a day into text (used for each day's content description). */
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface DayFormatter {

    String format(CalendarDay day);
}
