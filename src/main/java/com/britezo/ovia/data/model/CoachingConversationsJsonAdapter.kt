/*
 * Reads and writes CoachingConversations as a JSON object with the single boolean key opened.
 * Parsing skips unknown keys and requires opened to be present and non-null. A null value and an
 * absent key raise different errors.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoachingConversationsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoachingConversations>() {
    private val options: JsonReader.Options = JsonReader.Options.of("opened")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi
        .adapter<Boolean>(Boolean::class.java, emptySet(), "isOpened")

    override fun toString(): String {
        // Capacity 43 equals 20 + 1 + 21 + 1, the length of the built string.
        val sb: StringBuilder = StringBuilder(43)
        sb.append("GeneratedJsonAdapter")
        sb.append('(').append("CoachingConversations").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CoachingConversations {
        // Null here doubles as the not-seen marker, since the constructor has no default to fall
        // back on.
        var isOpened: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isOpened = this.booleanAdapter.fromJson(reader)
                    if (isOpened == null) {
                        throw Util.unexpectedNull("isOpened", "opened", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Reaching here with null means the key never appeared, because an explicit null already
        // threw inside the loop.
        if (isOpened == null) {
            throw Util.missingProperty("isOpened", "opened", reader)
        } else {
            return CoachingConversations(isOpened)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CoachingConversations?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("opened")
        this.booleanAdapter.toJson(writer, value_.isOpened)
        writer.endObject()
    }
}
