/*
 * Holds one poll option's result: the option id read from option_id, plus a count and percentage
 * that start at 0 and are set afterwards.
 */
package com.britezo.ovia.data.model;

import com.google.gson.annotations.SerializedName;

public class Answer {

    public static final int EMPTY = -1;
    @SerializedName("option_id")
    private int optionId;

    private int count;

    private int percentage;

    public Answer(int optionId) {
        this.optionId = optionId;
        count = 0;
        percentage = 0;
    }

    public int getCount() {
        return count;
    }

    public int getOptionId() {
        return optionId;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
