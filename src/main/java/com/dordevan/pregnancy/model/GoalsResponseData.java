package com.dordevan.pregnancy.model;

import json.JsonKey;

import androidx.annotation.Keep;

import com.britezo.ovia.domain.model.Data;

import java.util.List;

@Keep
public class GoalsResponseData {

    @JsonKey("104")
    private List<Data> mActivityGoals;

    @JsonKey("106")
    private List<Data> mNutritionGoals;

    @JsonKey("105")
    private List<Data> mSleepGoals;

    @JsonKey("103")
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
