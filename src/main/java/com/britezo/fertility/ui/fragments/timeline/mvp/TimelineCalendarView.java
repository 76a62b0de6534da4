/*
 * Extends TimelineListView with calls that draw and clear calendar days and show or hide one event
 * with its date strings.
 */
package com.britezo.fertility.ui.fragments.timeline.mvp;

import com.britezo.ovia.timeline.mvp.TimelineListView;

public interface TimelineCalendarView extends TimelineListView {
    void showCalendarDay(int day, int month, int year, int dayType, int dayStyle);
    void clearCalendar();
    void showEvent(int eventType, String startDate, String endDate, String plusOne, int eventStyle, String nextPeriodText);
    void hideEvent();
}
