/*
 * Builds a one-entry JSON object whose key is a date string and whose value is the constructor
 * argument. Most overloads key on the current moment, formatted by DateTimeUtils as a date or
 * date-time; the Calendar overloads use the given calendar and one takes a caller pattern. A
 * JSONException is only logged as a warning, leaving the object empty.
 */
package com.britezo.ovia.data.network;

import com.britezo.ovia.data.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Weird json object, where key is a formatted date
 */
public class DateJsonObject extends JSONObject {
    public DateJsonObject(String value) {
        this(value, false);
    }

    /**
     * isDateTime picks between the day-only pattern yyyy-MM-dd and the seconds-precision
     * yyyy-MM-dd HH:mm:ss.
     */
    public DateJsonObject(String value, boolean isDateTime) {
        try {
            put(
                    DateTimeUtils.formatDate(
                            new Date(),
                            isDateTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd"),
                    value);
        } catch (JSONException exception) {
            Timber.w(exception);
        }
    }

    public DateJsonObject(int value) {
        this(value, false);
    }

    public DateJsonObject(int value, boolean isDateTime) {
        try {
            put(
                    DateTimeUtils.formatDate(
                            new Date(),
                            isDateTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd"),
                    value);
        } catch (JSONException exception) {
            Timber.w(exception);
        }
    }

    /**
     * The float is widened to double for put; a NaN or infinite value makes org.json throw, so the
     * object stays empty.
     */
    public DateJsonObject(float value) {
        try {
            put(DateTimeUtils.today(), value);
        } catch (JSONException exception) {
            Timber.w(exception);
        }
    }

    public DateJsonObject(Calendar calendar, int value) {
        try {
            put(DateTimeUtils.formatDate(calendar), value);
        } catch (JSONException exception) {
            Timber.w(exception);
        }
    }

    /**
     * A JSONObject argument binds here rather than to the Object overload, so it gets a day-only
     * key, not the formatDateTime one.
     */
    public DateJsonObject(JSONObject value) {
        this(value, false);
    }

    public DateJsonObject(JSONObject value, boolean withTime) {
        try {
            put(
                    DateTimeUtils.formatDate(
                            new Date(),
                            withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd"),
                    value);
        } catch (JSONException exception) {
            Timber.w(exception);
        }
    }

    public DateJsonObject(Calendar calendar, Object value) {
        try {
            put(DateTimeUtils.formatDate(calendar), value);
        } catch (JSONException exception) {
            Timber.w(exception);
        }
    }

    /**
     * A String argument binds to the String overload instead, so only other types reach this
     * date-time keyed form.
     */
    public DateJsonObject(Object value) {
        try {
            put(DateTimeUtils.formatDateTime(Calendar.getInstance()), value);
        } catch (JSONException exception) {
            Timber.w(exception);
        }
    }

    public DateJsonObject(String value, String format) {
        try {
            put(DateTimeUtils.formatCalendar(Calendar.getInstance(), format), value);
        } catch (JSONException exception) {
            Timber.w(exception);
        }
    }
}
