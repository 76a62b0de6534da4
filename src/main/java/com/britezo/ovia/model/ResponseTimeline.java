/*
 * Pairs a list of TimelineModel entries with an int property; both are read through getters, and
 * nothing in the class assigns them.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.timeline.datasource.TimelineModel;

import java.util.List;

public class ResponseTimeline {
    private List<TimelineModel> data;
    private int property;

    public List<TimelineModel> getData() {
        return data;
    }

    public int getProperty() {
        return property;
    }
}
