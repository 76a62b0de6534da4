/*
 * Sends the push notification token. The token and a date-time pattern are passed to
 * DateJsonObject, whose result is stored under "534" inside "data".
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.data.network.DateJsonObject;
import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PushTokenUpdate implements Updatable {

    private String token;

    public PushTokenUpdate(String token) {
        this.token = token;
    }

    @Override
    public String toJson() {
        JSONObject fullObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("534",
                    new DateJsonObject(token, "yyyy-MM-dd HH:mm:ss"));
            fullObject.put("data", data);
        } catch (JSONException e) {
            Timber.w(e);
        }
        return fullObject.toString();
    }
}
