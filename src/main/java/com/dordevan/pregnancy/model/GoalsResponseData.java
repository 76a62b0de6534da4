/*
 * Moshi model for a goals response that maps the numeric JSON keys 103, 104, 105 and 106 to the
 * weight, activity, sleep and nutrition lists of Data. Each getter returns its field as stored,
 * which is null when that key is absent from the JSON.
 */
package com.dordevan.pregnancy.model;

import com.squareup.moshi.Json;

import androidx.annotation.Keep;

import com.britezo.ovia.domain.model.Data;

import java.util.List;

@Keep
public class GoalsResponseData {

    @Json(name = "104")
    private List<Data> mActivityGoals;

    @Json(name = "106")
    private List<Data> mNutritionGoals;

    @Json(name = "105")
    private List<Data> mSleepGoals;

    @Json(name = "103")
    private List<Data> mWeightGoals;

    public List<Data> getActivityGoals() {
        return mActivityGoals;
    }

    public List<Data> getNutritionGoals() {
        return mNutritionGoals;
    }

    public List<Data> getSleepGoals() {
        return mSleepGoals;
    }

    public List<Data> getWeightGoals() {
        return mWeightGoals;
    }
}
