/*
 * Reads and writes Hospital as a JSON object with the keys "id" and "name", mapped to its _id and
 * _name properties. fromJson walks the object key by key and builds the Hospital only after the
 * object is closed. toJson writes both keys in a fixed order.
 */
package com.britezo.ovia.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class HospitalJsonAdapter(moshi: Moshi) : JsonAdapter<Hospital>() {
    override fun toString() = buildString(30) {
        append("GeneratedJsonAdapter(").append("Hospital").append(')')
    }

    /**
     * selectName returns the position of the matched key in this list, so 0 means "id" and 1 means
     * "name"; reordering it would change the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "_id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "_name")

    override fun fromJson(reader: JsonReader): Hospital {
        var id: Int? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for either key fails with unexpectedNull, and a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its variable null, so a missing id or name fails with
        // missingProperty instead of taking a default.
        return Hospital(
            id ?: throw Util.missingProperty("_id", "id", reader),
            name ?: throw Util.missingProperty("_name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Hospital?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value._id)
        writer.name("name")
        stringAdapter.toJson(writer, value._name)
        writer.endObject()
    }
}
