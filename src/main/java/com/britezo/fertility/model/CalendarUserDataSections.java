/*
 * Holds calendar log sections that Gson reads from the "data_sections" JSON object, keyed by
 * integer, and exposes them through a getter.
 */
package com.britezo.fertility.model;

import com.google.gson.annotations.SerializedName;
import com.britezo.ovia.data.model.calendar.CalendarLogSection;

import java.util.Map;

public class CalendarUserDataSections {
    @SerializedName("data_sections")
    private Map<Integer, CalendarLogSection> logSectionMap;

    public Map<Integer, CalendarLogSection> getLogSectionMap() {
        return logSectionMap;
    }
}
