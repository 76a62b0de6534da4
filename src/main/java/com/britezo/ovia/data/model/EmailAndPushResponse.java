package com.britezo.ovia.data.model;

import serialization.JsonField;

import java.util.List;

public class EmailAndPushResponse {

    /**
     * Each list is filled from either the numeric key or its alternate.
     */
    @JsonField(value = "1105", alternate = "1104")
    private List<CategoryOption> mCategoryOptions;
    @JsonField(value = "206", alternate = "146")
    private List<SettingsValue> mValues;

    public List<CategoryOption> getCategoryOptions() {
        return mCategoryOptions;
    }

    public List<SettingsValue> getValues() {
        return mValues;
    }
}
