/* Stand-in for material-calendarview 2.x (not served): told when the shown month changes. */
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {

    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
