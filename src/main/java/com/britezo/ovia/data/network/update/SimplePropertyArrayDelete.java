/*
 * Builds a JSON update body that lists timestamps under one type key. toJson nests the timestamps
 * as keys of an object under the type, inside a top-level data object.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SimplePropertyArrayDelete implements Updatable {

    private List<String> mTimeStamps;
    private String       mType;

    public SimplePropertyArrayDelete(List<String> timeStamps, String type) {
        mTimeStamps = timeStamps;
        mType = type;
    }

    @Override
    public String toJson() {

        JSONObject result = new JSONObject();

        try {
            // Data Section
            JSONObject dataSection = new JSONObject();

            JSONObject timestampsObject = new JSONObject();
            // Each timestamp becomes a key with value 1, so duplicates collapse: timestamps ["a",
            // "b", "a"] with type "x" give {"data":{"x":{"a":1,"b":1}}}, and an empty list gives
            // {"data":{"x":{}}}.
            for (String timeStamp : mTimeStamps) {
                timestampsObject.put(timeStamp, 1);
            }

            dataSection.put(mType, timestampsObject);

            result.put("data", dataSection);
        } catch (JSONException e) {
            Timber.w(e);
        }

        return result.toString();
    }
}
