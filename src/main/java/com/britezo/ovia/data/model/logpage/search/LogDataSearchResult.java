/*
 * Search result parsed by Moshi from the data_pid2, name and data_value keys, with its id taken
 * from data_pid2.
 */
package com.britezo.ovia.data.model.logpage.search;

import com.britezo.ovia.data.model.SearchResult;
import com.squareup.moshi.Json;

public class LogDataSearchResult implements SearchResult {

    @Json(name = "data_pid2")
    int mType;

    @Json(name = "name")
    String mName;

    @Json(name = "data_value")
    int mValue;

    public LogDataSearchResult(int dataPId, String name, int dataValue) {
        this.mType = dataPId;
        this.mName = name;
        this.mValue = dataValue;
    }

    @Override
    public int getId() {
        return mType;
    }

    @Override
    public String getName() {
        return mName;
    }

    public int getValue() {
        // Clamps to at least 1: 0 or -3 give 1, while 7 stays 7.
        return mValue < 1 ? 1 : mValue;
    }
}
