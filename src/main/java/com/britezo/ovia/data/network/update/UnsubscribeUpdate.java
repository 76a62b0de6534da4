/*
 * Builds the fixed body {"data":{"1151":1}} with no inputs, so every instance produces the same
 * JSON.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Update that unsubscribes the user
 */
public class UnsubscribeUpdate implements Updatable {

    @Override
    public String toJson() {
        JSONObject fullObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("1151", 1);
            fullObject.put("data", data);
        } catch (JSONException e) {
            Timber.w(e);
        }
        return fullObject.toString();
    }
}
