/*
 * Reads and writes ResponseSpecialConditions with Moshi, passing each list element to the
 * SpecialCondition list adapter taken from the Moshi instance. fromJson scans the object once,
 * keeps the value under "1137" and skips every other key. toJson writes back only that one key.
 */
package com.dordevan.profile.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil

internal class ResponseSpecialConditionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResponseSpecialConditions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("1137")

    private val specialConditionsAdapter: JsonAdapter<List<SpecialCondition>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SpecialCondition::class.java),
                emptySet(), "specialConditions")

    /**
     * A null value under "1137" fails at once, while a missing key fails only after the whole
     * object has been read. If the key repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): ResponseSpecialConditions {
        var specialConditions: List<SpecialCondition>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> specialConditions = specialConditionsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("specialConditions", "1137", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseSpecialConditions(
                specialConditions = specialConditions
                        ?: throw JsonUtil.missingProperty("specialConditions", "1137", reader)
        )
    }

    /**
     * Null values are rejected rather than written; callers that need them must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ResponseSpecialConditions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1137")
        specialConditionsAdapter.toJson(writer, value_.specialConditions)
        writer.endObject()
    }

    /**
     * 47 is only the starting capacity of the builder.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ResponseSpecialConditions").append(')')
    }
}
