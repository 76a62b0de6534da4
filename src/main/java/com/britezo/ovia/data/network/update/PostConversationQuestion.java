/*
 * Builds the body that starts a conversation, with sender id, subject and message text inside key
 * "3802". DeleteMessageUpdate also uses that key, but for a message_id.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class PostConversationQuestion implements Updatable {
    private int mSenderId;
    private String mSubject;
    private String mMessageText;

    public PostConversationQuestion(int senderId, String subject, String messageText) {
        mSenderId = senderId;
        mSubject = subject;
        mMessageText = messageText;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject message = new JSONObject();
            // A null subject or text leaves that key out. For example, (3, "Hi", null) gives
            // {"data":{"3802":{"sender_id":3,"conv_subject":"Hi"}}}.
            message.put("sender_id", mSenderId);
            message.put("conv_subject", mSubject);
            message.put("message_text", mMessageText);
            data.put(String.valueOf(3802), message);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return jsonObject.toString();

    }
}
