/*
 * Builds the body that deletes one conversation. For example, id 42 yields
 * {"data":{"3801":{"conv_id":42}}}.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationDelete implements Updatable {
    private int mConversationId;

    public ConversationDelete(int conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject message = new JSONObject();
            message.put("conv_id", mConversationId);
            // String.valueOf turns the int into the string name that JSONObject.put requires.
            data.put(String.valueOf(3801), message);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return jsonObject.toString();
    }
}
