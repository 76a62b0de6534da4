/*
 * Gson model kept by @Keep for one audience criterion: its id, display text and selectable
 * options. Fields the JSON omits stay null or 0.
 */
package com.britezo.ovia.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CommunityCriteria {

    @SerializedName("criterion_id")
    private int criterionId;

    @SerializedName("display_text")
    private String displayText;

    private List<Option> options;

    public int getCriterionId() {
        return criterionId;
    }

    public String getDisplayText() {
        return displayText;
    }

    public List<Option> getOptions() {
        return options;
    }
}
