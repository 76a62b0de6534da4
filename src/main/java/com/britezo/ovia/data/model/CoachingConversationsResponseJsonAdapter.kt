/*
 * Converts CoachingConversationsResponse to and from a JSON object with keys property and data.
 * The list is read and written by a separate adapter for List of CoachingConversations, which
 * hands each element to that type's own adapter. Both keys are required: null values fail inside
 * the loop, and absent keys fail after it.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CoachingConversationsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoachingConversationsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

    private val intAdapter: JsonAdapter<Int> = moshi
        .adapter<Int>(Int::class.java, emptySet(), "property")

    /**
     * MutableList::class.java is java.util.List, the runtime type behind Kotlin List, so this asks
     * Moshi for a collection adapter.
     */
    private val listOfCoachingConversationsAdapter: JsonAdapter<List<CoachingConversations>> =
        moshi.adapter<List<CoachingConversations>>(
            Types.newParameterizedType(
                MutableList::class.java,
                CoachingConversations::class.java,
            ), emptySet(), "data"
        )

    override fun toString(): String {
        // 51 = 20 + 1 + 29 + 1, the exact length of the result.
        val sb: StringBuilder = StringBuilder(51)
        sb.append("GeneratedJsonAdapter")
        sb.append('(').append("CoachingConversationsResponse").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CoachingConversationsResponse {
        var property: Int? = null
        var data: List<CoachingConversations>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    property = this.intAdapter.fromJson(reader)
                    if (property == null) {
                        throw Util.unexpectedNull("property_", "property", reader)
                    }
                }
                1 -> {
                    // A repeated data key replaces the earlier list rather than appending to it.
                    data = this.listOfCoachingConversationsAdapter.fromJson(reader)
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Property is checked first, so when both keys are missing the error names property only.
        if (property == null) {
            throw Util.missingProperty("property_", "property", reader)
        } else if (data == null) {
            throw Util.missingProperty("data_", "data", reader)
        } else {
            return CoachingConversationsResponse(property, data)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CoachingConversationsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("property")
        this.intAdapter.toJson(writer, value_.property)
        writer.name("data")
        // Delegates the list, so each element is written by the CoachingConversations adapter as
        // an object with the opened key.
        this.listOfCoachingConversationsAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
