/*
 * Produces the account-deletion body: the key "1147" maps to a DateJsonObject built from 1,
 * wrapped under "data". The class has no fields, so nothing needs to be set before toJson.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.data.network.DateJsonObject;
import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Update that requests deletion of the user's account
 */
public class DeleteAccountUpdate implements Updatable {

    @Override
    public String toJson() {
        JSONObject fullObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("1147", new DateJsonObject(1));
            fullObject.put("data", data);
        } catch (JSONException e) {
            Timber.w(e);
        }
        return fullObject.toString();
    }
}
