/*
 * Calendar section that also carries per-day log data parsed by Gson, with a lookup that turns one
 * day's entries into a list.
 */
package com.britezo.ovia.data.model.calendar;

import com.google.gson.annotations.SerializedName;
import com.britezo.ovia.data.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CalendarLogSection extends CalendarSection {

    /**
     * The outer key is a day string in the DateTimeUtils.formatDate form. getDataByDate keeps only
     * the inner map's values and drops the inner keys.
     */
    @SerializedName("data_by_day")
    private Map<String, Map<String, CalendarLogData>> mDataMap;

    @SerializedName("section_id_constant")
    private String mIdConst;

    /**
     * Looks the day up by DateTimeUtils.formatDate, so mDataMap keys must use that format.
     * Returns null, never an empty list, when nothing matches.
     */
    public List<CalendarLogData> getDataByDate(Calendar date) {
        List<CalendarLogData> result = null;
        if (date != null && mDataMap != null && !mDataMap.isEmpty()) {
            Map<String, CalendarLogData> data = mDataMap.get(DateTimeUtils.formatDate(date));
            if (data != null && !data.isEmpty()) {
                // A new list is built, so callers can change it without touching mDataMap. Element
                // order follows the inner map's iteration order.
                result = new ArrayList<>(data.values());
            }
        }

        return result;
    }

    public Map<String, Map<String, CalendarLogData>> getDataMap() {
        return mDataMap;
    }

    public String getIdConst() {
        return mIdConst;
    }
}
