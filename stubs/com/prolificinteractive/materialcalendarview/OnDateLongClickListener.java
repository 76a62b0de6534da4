/* Stand-in for material-calendarview 2.x (not served): told when a day is long-pressed. */
package com.prolificinteractive.materialcalendarview;

public interface OnDateLongClickListener {

    void onDateLongClick(MaterialCalendarView widget, CalendarDay date);
}
