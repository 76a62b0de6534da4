/*
 * Stand-in for material-calendarview 2.x (not served): decides which days it styles and styles them
 * through a DayViewFacade.
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
