/*
 * Plain value classes for events: the start, success or failure of a network request, a changed
 * setting or property, a calendar target date, a dashboard refresh and a start/end time range.
 * Each one carries only the data handed to its constructor. DurationChangedEvent also derives the
 * range's length in hours from its two calendars.
 */
package com.britezo.polonium.network.events;

import java.util.Calendar;

import retrofit.RetrofitError;

public class Events {

    public static class StartRequestEvent{}
    public static class SuccessRequestEvent{

        private boolean isDismissLoading = true;

        /**
         * Defaults to dismissing the loading indicator, so the no-argument form is the same as new
         * SuccessRequestEvent(true).
         */
        public SuccessRequestEvent() {
            this(true);
        }

        public SuccessRequestEvent(boolean dismissLoading) {
            this.isDismissLoading = dismissLoading;
        }

        public boolean isDismissLoading() {
            return isDismissLoading;
        }
    }

    public static class FailRequestEvent{
        private RetrofitError mError;

        public FailRequestEvent(RetrofitError error) {
            this.mError = error;
        }

        public RetrofitError getError() {
            return mError;
        }
    }

    public static class SettingsChangedEvent{

        private int mProperty;
        /**
         * Untyped, so a receiver must cast it according to mProperty.
         */
        private Object mValue;

        public SettingsChangedEvent(int property, Object value) {
            mProperty = property;
            mValue = value;
        }

        public int getProperty() {
            return mProperty;
        }

        public Object getValue() {
            return mValue;
        }
    }

    public static class PropertyUpdatedEvent{
        public int propertyId;

        public PropertyUpdatedEvent(int propertyId){
            this.propertyId = propertyId;
        }
    }

    public static class PropertyResetEvent{
        public int propertyId;

        public PropertyResetEvent(int propertyId) {
            this.propertyId = propertyId;
        }
    }

    public static class CalendarShouldUpdateEvent {

        private Calendar mTargetDate;

        public CalendarShouldUpdateEvent(final Calendar targetDate) {
            mTargetDate = targetDate;
        }

        public Calendar getTargetDate() {
            return mTargetDate;
        }
    }

    public static class DashboardUpdatedEvent {

        public DashboardUpdatedEvent() {

        }
    }

    public static class DurationChangedEvent {
        /**
         * Sentinel that getDuration returns when either end is missing; no computed result can
         * reach it, since results fall from 0 up to but not including 24.
         */
        public final static double UNDEFINED = -1000;

        public DurationChangedEvent(Calendar calendarFrom, Calendar calendarTo){
            startTime = calendarFrom;
            endTime = calendarTo;
        }
        /**
         * Public and mutable; the no-argument constructor leaves both null, so getDuration returns
         * UNDEFINED until both are assigned.
         */
        public Calendar startTime, endTime;
        public DurationChangedEvent() {
        }

        /**
         * Calculates the duration between startTime and endTime in hours.
         * @return - undefined (-1000) : if startTime or endTime is null
         *         - wrapped duration  : a range crossing midnight, e.g. 21:00h - 1:00h, returns 4.0
         */
        public double getDuration() {
            double duration = UNDEFINED;
            if (startTime != null && endTime != null) {
                duration = getTimeInDecimalFormat(endTime) - getTimeInDecimalFormat(startTime);
                // Equal times give 0, not 24; a negative difference means the range crossed
                // midnight, so a full day is added.
                if (duration < 0) {
                    duration = 24 + duration;
                }
            }
            return duration;
        }

        private double getTimeInDecimalFormat(Calendar calendar) {
            // Seconds are dropped and minutes become a fraction, e.g. 9:45 gives 9 + 45/60 = 9.75.
            return calendar.get(Calendar.HOUR_OF_DAY) + ((double)calendar.get(Calendar.MINUTE))/60;
        }
    }


}
