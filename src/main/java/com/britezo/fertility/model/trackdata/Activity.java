/*
 * Builds a fixed catalog of activity entries, keyed by the integer codes below and labeled from a
 * string-array resource. It also wraps raw Data records as Activity objects that take their label
 * from that catalog. The catalog is filled once, in the static block, when the class is first
 * used, so the application instance must already be available at that point. wrap and the Data
 * constructor read the catalog through getActivityMap.
 */
package com.britezo.fertility.model.trackdata;

import android.content.res.Resources;

import com.britezo.fertility.R;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.polonium.model.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Activity extends Data {

    public static final int ACTIVITY_YOGA = 1;
    public static final int ACTIVITY_WALK = 2;
    public static final int ACTIVITY_RUN = 3;
    public static final int ACTIVITY_WEIGHTS = 4;
    public static final int ACTIVITY_AEROBICS = 5;
    public static final int ACTIVITY_DANCE = 6;
    public static final int ACTIVITY_OUTDOOR_BIKE = 7;
    public static final int ACTIVITY_INDOOR_BIKE = 8;
    public static final int ACTIVITY_HIKE = 9;
    public static final int ACTIVITY_ELLIPTICAL = 10;
    public static final int ACTIVITY_SKI = 11;
    public static final int ACTIVITY_PILATES = 12;
    public static final int ACTIVITY_RESISTANCE = 13;
    public static final int ACTIVITY_STRETCH = 14;
    public static final int ACTIVITY_SWIM = 15;
    public static final int ACTIVITY_CROSS_TRAIN = 16;

    /**
     * LinkedHashMap keeps insertion order, so iterating the catalog yields codes 1 through 16 in
     * order.
     */
    private static final Map<Integer, Activity> mActivityMap;

    static {
        // Each code N takes labels[N-1], so the activities array must hold at least 16 strings or
        // class initialization fails with an index error; for example, ACTIVITY_SKI (11) gets
        // labels[10].
        Resources res = FertilityApplication.getInstance().getResources();
        String[] labels = res.getStringArray(R.array.activities);
        mActivityMap = new LinkedHashMap<>();
        mActivityMap.put(ACTIVITY_YOGA, new Activity(ACTIVITY_YOGA, labels[0]));
        mActivityMap.put(ACTIVITY_WALK, new Activity(ACTIVITY_WALK, labels[1]));
        mActivityMap.put(ACTIVITY_RUN, new Activity(ACTIVITY_RUN, labels[2]));
        mActivityMap.put(ACTIVITY_WEIGHTS, new Activity(ACTIVITY_WEIGHTS, labels[3]));
        mActivityMap.put(ACTIVITY_AEROBICS, new Activity(ACTIVITY_AEROBICS, labels[4]));
        mActivityMap.put(ACTIVITY_DANCE, new Activity(ACTIVITY_DANCE, labels[5]));
        mActivityMap.put(ACTIVITY_OUTDOOR_BIKE, new Activity(ACTIVITY_OUTDOOR_BIKE, labels[6]));
        mActivityMap.put(ACTIVITY_INDOOR_BIKE, new Activity(ACTIVITY_INDOOR_BIKE, labels[7]));
        mActivityMap.put(ACTIVITY_HIKE, new Activity(ACTIVITY_HIKE, labels[8]));
        mActivityMap.put(ACTIVITY_ELLIPTICAL, new Activity(ACTIVITY_ELLIPTICAL, labels[9]));
        mActivityMap.put(ACTIVITY_SKI, new Activity(ACTIVITY_SKI, labels[10]));
        mActivityMap.put(ACTIVITY_PILATES, new Activity(ACTIVITY_PILATES, labels[11]));
        mActivityMap.put(ACTIVITY_RESISTANCE, new Activity(ACTIVITY_RESISTANCE, labels[12]));
        mActivityMap.put(ACTIVITY_STRETCH, new Activity(ACTIVITY_STRETCH, labels[13]));
        mActivityMap.put(ACTIVITY_SWIM, new Activity(ACTIVITY_SWIM, labels[14]));
        mActivityMap.put(ACTIVITY_CROSS_TRAIN, new Activity(ACTIVITY_CROSS_TRAIN, labels[15]));
    }

    private String label;

    /**
     * Returns a read-only view over the shared catalog; the Activity objects it yields are the
     * catalog's own instances.
     */
    public static Map<Integer, Activity> getActivityMap() {
        return Collections.unmodifiableMap(mActivityMap);
    }

    /**
     * Copies value, type, subtype and datetime from the record, then takes the label of the
     * catalog entry with the same subtype; an unknown subtype leaves label null, so toString also
     * returns null.
     */
    private Activity(Data data) {
        value = data.getIntegerValue();
        type = data.getType();
        subtype = data.getSubtype();
        datetime = data.getDatetime();
        Activity act = getActivityMap().get(data.getSubtype());
        if (act != null) {
            label = act.getLabel();
        }
    }

    /**
     * Used only by the static block, and it does not read the catalog, which is still being filled
     * while that block runs.
     */
    private Activity(int subType, String label) {
        subtype = subType;
        this.label = label;
    }

    /**
     * Returns a new list with one freshly built Activity per record, in input order; an empty
     * input yields an empty list.
     */
    public static List<Activity> wrap(List<Data> data) {
        List<Activity> activities = new ArrayList<>();
        for (Data d : data) {
            Activity activity = new Activity(d);
            activities.add(activity);
        }
        return activities;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
