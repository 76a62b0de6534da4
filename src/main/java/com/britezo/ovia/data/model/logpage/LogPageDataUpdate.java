/*
 * Wraps a list of JSON objects as an update whose toJson nests the array as
 * {"data":{"1144":[...]}}.
 */
package com.britezo.ovia.data.model.logpage;

import com.britezo.ovia.domain.network.update.Updatable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogPageDataUpdate implements Updatable {
    private JSONArray mData;

    public LogPageDataUpdate(List<JSONObject> dataItems) {
        mData = new JSONArray(dataItems);
    }

    /**
     * Returns the live field, so changes made through it appear in later toJson output.
     */
    public JSONArray getData() {
        return mData;
    }

    @Override
    public String toJson() {
        try {
            JSONObject data = new JSONObject();
            data.put("1144", mData);
            JSONObject rootItem = new JSONObject();
            rootItem.put("data", data);
            return rootItem.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
