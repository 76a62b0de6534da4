/*
 * Gson holder for a settings response; each list is filled from its primary numeric key or the
 * alternate one, and stays null when neither key is present.
 */
package com.britezo.ovia.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmailAndPushResponse {

    @SerializedName(value = "1105", alternate = "1104")
    private List<CategoryOption> mCategoryOptions;
    @SerializedName(value = "206", alternate = "146")
    private List<SettingsValue> mValues;

    public List<CategoryOption> getCategoryOptions() {
        return mCategoryOptions;
    }

    public List<SettingsValue> getValues() {
        return mValues;
    }
}
