/*
 * Moshi adapter that reads and writes ResponseStatus as a JSON object with one required string
 * field, status. Reading accepts the keys in any order, skips unknown keys, and fails if status is
 * missing or null. Writing rejects a null value unless the adapter is wrapped with nullSafe().
 */
package com.dordevan.ralrimex.remote

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class ResponseStatusJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseStatus>() {
    /**
     * In selectName, index 0 maps to status and -1 means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "status"
    )

    override fun toString(): String = "GeneratedJsonAdapter(ResponseStatus)"

    override fun fromJson(reader: JsonReader): ResponseStatus {
        reader.beginObject()

        var status: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value are skipped so the reader is left at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                // If the status key appears more than once, the later value overwrites the earlier
                // one.
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()
        return ResponseStatus(
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ResponseStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
