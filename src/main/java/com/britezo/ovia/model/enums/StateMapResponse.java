/*
 * Holds a string-to-string map that Gson fills from the JSON field named in the annotation.
 */
package com.britezo.ovia.model.enums;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class StateMapResponse {
    @SerializedName("1116")
    Map<String, String> mStateMap;

    public Map<String, String> getStateMap() {
        return mStateMap;
    }
}
