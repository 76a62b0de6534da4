/*
 * Gson row item adding the "add_to_summary" int, which stays 0 when absent.
 */
package com.britezo.ovia.data.model.logpage;

import com.google.gson.annotations.SerializedName;

public class TimePeriodRowItem extends RowItem {

    @SerializedName("add_to_summary")
    private int mAddToSummary;

    public int getAddToSummary() {
        return mAddToSummary;
    }
}
