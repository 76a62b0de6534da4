/*
 * Reads and writes a ConversationsResponse, whose single required property is the
 * ConversationDetails list under the JSON key "3801". Other keys are skipped, and parsing of each
 * entry goes to the list adapter resolved from Moshi.
 */
package com.dordevan.coaching.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConversationsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ConversationsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("3801")
    private val conversationsAdapter: JsonAdapter<List<ConversationDetails>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ConversationDetails::class.java), emptySet(), "conversations")

    override fun toString(): String = "GeneratedJsonAdapter(ConversationsResponse)"

    /**
     * A null list value throws inside the loop, while a missing "3801" key throws only after
     * endObject, once the whole object has been consumed; if the key repeats, the last list read
     * wins.
     */
    override fun fromJson(reader: JsonReader): ConversationsResponse {
        var conversations: List<ConversationDetails>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> conversations = conversationsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("conversations", "3801", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (conversations == null) {
            throw Util.missingProperty("conversations", "3801", reader)
        }
        return ConversationsResponse(conversations = conversations)
    }

    /**
     * The output holds exactly the "3801" key, which is the shape fromJson requires.
     */
    override fun toJson(writer: JsonWriter, value_: ConversationsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("3801")
        conversationsAdapter.toJson(writer, value_.conversations)
        writer.endObject()
    }
}
