/*
 * Builds the body that deletes one message. For example, id 5 gives
 * {"data":{"3802":{"message_id":5}}}.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteMessageUpdate implements Updatable {

    /**
     * Held as a long, so ids beyond the int range are sent unchanged.
     */
    private long mMessageId;

    public DeleteMessageUpdate(long id) {
        mMessageId = id;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject message = new JSONObject();
            message.put("message_id", mMessageId);
            data.put(String.valueOf(3802), message);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return jsonObject.toString();
    }
}
