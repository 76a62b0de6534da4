/*
 * Reads and writes InTheWombResponse as a JSON object holding one list under the key 1168. Each
 * list element is handled by the adapter that Moshi resolves for a List of InTheWombData.
 */
package com.dordevan.pregnancybyweek.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class InTheWombResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InTheWombResponse>() {
    /**
     * With a single name, selectName returns 0 for that key and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("1168")

    private val dataAdapter: JsonAdapter<List<InTheWombData>?> = moshi.adapter(Types.newParameterizedType(List::class.java, InTheWombData::class.java),
            emptySet(),
            "data")

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("InTheWombResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): InTheWombResponse {
        // Stays null when the key never appears, so data is null rather than an empty list. A
        // repeated key replaces the earlier list.
        var result: List<InTheWombData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // data
                    result = dataAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the unknown key and its whole value, so other content in the response
                    // is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InTheWombResponse(
            data = result
        )
    }

    override fun toJson(writer: JsonWriter, value_: InTheWombResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1168")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
