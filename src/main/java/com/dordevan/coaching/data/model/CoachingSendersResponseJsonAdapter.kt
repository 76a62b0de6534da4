/*
 * Moshi adapter mapping the single key "3804" to messageSenders. fromJson skips unknown keys,
 * throws on an explicit null list, and throws if the key never appears, because the field has no
 * default. toJson throws on a null value and otherwise writes the one key.
 */
package com.dordevan.coaching.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class CoachingSendersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CoachingSendersResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("3804")

    /**
     * Built once from the parameterized List<MessageSender> type, so each element is converted by
     * Moshi's MessageSender adapter.
     */
    private val messageSendersAdapter = moshi.adapter<List<MessageSender>>(
        Types.newParameterizedType(List::class.java, MessageSender::class.java),
        emptySet(),
        "messageSenders"
    )

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CoachingSendersResponse")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): CoachingSendersResponse {
        var messageSenders: List<MessageSender>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "3804" key overwrites the earlier value.
                0 -> messageSenders = messageSendersAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("messageSenders", "3804", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key error is thrown only after the whole object has been consumed.
        return CoachingSendersResponse(
            messageSenders ?: throw Util.missingProperty("messageSenders", "3804", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CoachingSendersResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("3804")
        messageSendersAdapter.toJson(writer, value.messageSenders)
        writer.endObject()
    }
}
