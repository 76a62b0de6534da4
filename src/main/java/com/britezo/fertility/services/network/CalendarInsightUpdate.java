/*
 * Builds the JSON body of an update that marks one calendar insight key. For key "abc", toJson
 * returns {"data":{"1070":{"abc":1}}}.
 */
package com.britezo.fertility.services.network;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CalendarInsightUpdate implements Updatable {

    private final String key;

    public CalendarInsightUpdate(String key) {
        this.key = key;
    }

    @Override
    public String toJson() {
        JSONObject mainObj = new JSONObject();
        try {
            JSONObject keyValObj = new JSONObject();
            keyValObj.put(key, 1);

            JSONObject updateObj = new JSONObject();
            updateObj.put(APIConst.OVULATION_INSIGHT_UPDATE_CALENDAR, keyValObj);

            mainObj.put("data", updateObj);
        } catch (JSONException e) {
            Timber.w(e);
        }
        return mainObj.toString();
    }
}
