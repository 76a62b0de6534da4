/*
 * Reads and writes a Conversation as a JSON object holding a list of ConversationDetails under
 * "3801" and a list of Message under "3802". Element parsing goes to list adapters resolved from
 * Moshi. Both keys are required: fromJson accepts them in any order, skips unknown keys, and
 * checks that each was seen only after endObject. toJson writes both keys in a fixed order.
 */
package com.dordevan.coaching.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConversationJsonAdapter(moshi: Moshi) : JsonAdapter<Conversation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("3801", "3802")
    private val conversationDetailsAdapter: JsonAdapter<List<ConversationDetails>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ConversationDetails::class.java), emptySet(), "conversationDetails")

    private val messagesAdapter: JsonAdapter<List<Message>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Message::class.java), emptySet(), "messages")

    override fun toString(): String = "GeneratedJsonAdapter(Conversation)"

    override fun fromJson(reader: JsonReader): Conversation {
        var conversationDetails: List<ConversationDetails>? = null
        var messages: List<Message>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 or 1 for the two known keys and -1 for any other; an explicit
            // JSON null for either list throws at once instead of leaving it unset.
            when (reader.selectName(options)) {
                0 -> conversationDetails =
                        conversationDetailsAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("conversationDetails", "3801", reader)
                1 -> messages = messagesAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("messages", "3802", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null and fails here with missingProperty;
        // an empty array passes and gives an empty list.
        if (conversationDetails == null) {
            throw Util.missingProperty("conversationDetails", "3801", reader)
        }
        if (messages == null) {
            throw Util.missingProperty("messages", "3802", reader)
        }
        return Conversation(conversationDetails = conversationDetails, messages = messages)
    }

    override fun toJson(writer: JsonWriter, value_: Conversation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("3801")
        conversationDetailsAdapter.toJson(writer, value_.conversationDetails)
        writer.name("3802")
        messagesAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }
}
