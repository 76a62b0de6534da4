/*
 * Serializes one conversation message for a network update. toJson nests the conversation id,
 * sender id and text under the key "3802" inside a "data" object, and returns the result as a
 * string.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationMessageUpdate implements Updatable {
    private int mConversationId;
    private int mSenderId;
    private String mMessageText;

    public ConversationMessageUpdate(int conversationId, int senderId, String messageText) {
        mConversationId = conversationId;
        mSenderId = senderId;
        mMessageText = messageText;
    }

    @Override
    public String toJson() {
        JSONObject model = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject root = new JSONObject();

            root.put("conv_id", mConversationId);
            root.put("sender_id", mSenderId);
            root.put("message_text", mMessageText);

            data.put("3802", root);
            model.put("data", data);
        } catch (JSONException e) {
            // If a put fails, the error is only logged, and the partly built object, possibly
            // "{}", is still returned.
            Timber.e(e);
        }
        return model.toString();
    }
}
