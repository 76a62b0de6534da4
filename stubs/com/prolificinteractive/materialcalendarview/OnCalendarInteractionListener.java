/*
 * Stand-in for material-calendarview 2.x (not served): told of every touch the user makes on the
 * calendar (a day tapped or long-pressed, a month paged), before the specific listener runs.
 */
package com.prolificinteractive.materialcalendarview;

public interface OnCalendarInteractionListener {

    void onCalendarInteraction(MaterialCalendarView widget);
}
