/*
 * Builds the body that flags one message by its long id. For example, id 5 gives
 * {"data":{"3803":{"message_id":5}}}.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagMessageUpdate implements Updatable {

    private long mMessageId;

    public FlagMessageUpdate(long id) {
        mMessageId = id;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject message = new JSONObject();
            message.put("message_id", mMessageId);
            // The body has the same message_id shape as DeleteMessageUpdate; only this key tells
            // them apart.
            data.put(String.valueOf(3803), message);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return jsonObject.toString();
    }
}
