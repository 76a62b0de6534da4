/* Stand-in for material-calendarview 2.x (not served): told when a day is selected or unselected. */
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
