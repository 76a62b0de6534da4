/*
 * Gson model kept by @Keep for one answer option: its id, display text and an explanation read
 * from the JSON key explanation by field name.
 */
package com.britezo.ovia.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Option {

    private String explanation;

    @SerializedName("option_id")
    private int optionId;

    @SerializedName("option_text")
    private String optionText;

    public String getExplanation() {
        return explanation;
    }

    public int getOptionId() {
        return optionId;
    }

    public String getOptionText() {
        return optionText;
    }
}
