/*
 * Gson model for a conversation reply: Community entries from the "3801" list and messages from
 * the "3802" list.
 */
package com.britezo.ovia.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationResponse {

    @SerializedName("3801")
    List<Community> mConversations;

    @SerializedName("3802")
    List<ConversationMessage> mMessages;

    /**
     * Treats the first Community as the question, and returns null when that list is empty.
     */
    public Community getConversationQuestion() {
        if (mConversations.isEmpty()) {
            return null;
        }

        return mConversations.get(0);
    }

    public List<ConversationMessage> getMessages() {
        return mMessages;
    }

}
