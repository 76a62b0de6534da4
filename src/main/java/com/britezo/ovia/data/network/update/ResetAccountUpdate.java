/*
 * Holds no state; toJson puts the constant 1, wrapped in a DateJsonObject, under key "161" inside
 * "data".
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.data.network.DateJsonObject;
import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetAccountUpdate implements Updatable {

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // Nothing from the caller reaches the body; 1 is the only value sent.
            data.put(String.valueOf(161), new DateJsonObject(1));
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return jsonObject.toString();
    }
}
