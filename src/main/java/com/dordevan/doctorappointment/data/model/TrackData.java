/*
 * Serializable record of a tracked entry, copied from a TimelineUiModel's backend fields, value
 * and body image URL. The value is kept as an untyped Object and converted when read by
 * getIntValue and getStringValue; only imageUrl has a public setter.
 */
package com.dordevan.doctorappointment.data.model;

import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

import java.io.Serializable;
import java.util.Locale;

public class TrackData implements Serializable {

    protected String datetime;
    private String imageUrl;

    protected int subtype;

    protected int type;

    protected Object value;

    public TrackData() {
    }

    public TrackData(TimelineUiModel model) {
        // type takes the backend pId, so getType returns that id.
        int pId = model.getBackendFields().getPId();
        this.type = pId;
        this.subtype = model.getBackendFields().getSubType();
        this.value = model.getValueObject();
        this.datetime = model.getBackendFields().getTimestamp();
        this.imageUrl = model.getBodyImageUrl();
    }

    public String getDatetime() {
        return this.datetime;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Integer getIntValue() {
        Object rawValue = this.value;
        // Null gives 0; a Double is truncated toward zero, so 3.9 gives 3; a String is trimmed and
        // parsed, so " 42 " gives 42, while non-numeric text throws NumberFormatException; any
        // other type gives 0.
        if (rawValue == null) {
            return 0;
        }
        if (rawValue instanceof Double) {
            return Integer.valueOf((int) ((Double) rawValue).doubleValue());
        }
        if (rawValue instanceof Integer) {
            return (Integer) rawValue;
        }
        if (rawValue instanceof String) {
            return Integer.valueOf(Integer.parseInt(((String) rawValue).trim()));
        }
        return 0;
    }

    public String getStringValue() {
        Object rawValue = this.value;
        if (rawValue == null) {
            return "";
        }
        if (rawValue instanceof String) {
            return (String) rawValue;
        }
        if (rawValue instanceof Boolean) {
            return String.valueOf(rawValue);
        }
        if (rawValue instanceof Double) {
            // Formats with no decimals in the default locale, so 7.6 becomes "8", where
            // getIntValue would give 7.
            return String.format(Locale.getDefault(), "%.0f", (Double) this.value);
        }
        return rawValue.toString();
    }

    public int getSubtype() {
        return this.subtype;
    }

    public int getType() {
        return this.type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
