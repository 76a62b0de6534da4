/*
 * Builds a JSON object holding exactly one entry, keyed by a date string and mapped to the given
 * value. Constructors without a Calendar key by the current date, either through
 * DateUtils.getTodayString or by formatting Calendar.getInstance(); the others format the supplied
 * calendar. A JSONException from put is printed and swallowed, so the object is left empty rather
 * than the constructor failing.
 */
package com.britezo.polonium.network;

import com.britezo.polonium.utils.DateUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DateJsonObject extends JSONObject {
    public DateJsonObject(String s) {
        try {
            put(DateUtils.getTodayString(), s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DateJsonObject(int i) {
        try {
            put(DateUtils.getTodayString(), i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The float widens to double for put; a NaN or infinite value makes put throw, which leaves
     * the object empty.
     */
    public DateJsonObject(float f) {
        try {
            put(DateUtils.getTodayString(), f);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DateJsonObject(Calendar calendar, String value) {
        try {
            put(DateUtils.formatDate(calendar), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DateJsonObject(Calendar calendar, double value) {
        try {
            put(DateUtils.formatDate(calendar), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DateJsonObject(Calendar calendar, int value) {
        try {
            put(DateUtils.formatDate(calendar), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DateJsonObject(Calendar calendar, JSONObject value) {
        try {
            put(DateUtils.formatDate(calendar), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DateJsonObject(JSONObject value) {
        try {
            this.put(DateUtils.formatDate(Calendar.getInstance()), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives values that no more specific overload matches, such as a boolean or a boxed number.
     */
    public DateJsonObject(Object value) {
        try {
            put(DateUtils.formatDate(Calendar.getInstance()), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
