/*
 * Converts UserEligibilityDataResponse to and from a JSON object with one key, "data". That value
 * goes through Moshi's adapter for Any, so it comes back as whatever generic shape that adapter
 * builds: maps, lists, strings, numbers, booleans or null. fromJson skips any other key. If "data"
 * is absent, the property is left null.
 */
package com.dordevan.wallet.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
class UserEligibilityDataResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserEligibilityDataResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "data")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("UserEligibilityDataResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): UserEligibilityDataResponse {
        var data: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If "data" appears more than once, each read overwrites the last, so the
                    // final occurrence wins.
                    data = dataAdapter.fromJson(reader)
                }

                -1 -> {
                    // The name and its whole value must both be skipped so the reader stays
                    // aligned on the next key, even when the unknown value is a nested object or
                    // array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserEligibilityDataResponse(
            data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: UserEligibilityDataResponse?) {
        if (value == null) {
            // A null value is rejected here rather than written as JSON null; wrapping this
            // adapter with nullSafe() makes null values possible.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
