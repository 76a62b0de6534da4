/*
 * Converts a TargetCriteriaOptionsResponse to and from a JSON object with the keys "property" and
 * "data", using Moshi. fromJson walks the object once and matches each key against the prepared
 * options. It hands each matched value to the Int or List<TargetCriterion> adapter, both taken
 * from the Moshi instance at construction. toJson writes both keys back in that same order. Both
 * fields are required, so an explicit null or an absent key makes reading fail.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.TargetCriterion
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TargetCriteriaOptionsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TargetCriteriaOptionsResponse>() {
    /**
     * The key order here fixes the indices selectName returns: 0 for "property", 1 for "data" and
     * -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

    private val propertyAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet<Annotation>(), "property")

    private val dataAdapter: JsonAdapter<List<TargetCriterion>> = moshi.adapter(Types.newParameterizedType(List::class.java, TargetCriterion::class.java), emptySet<Annotation>(), "data")

    override fun fromJson(reader: JsonReader): TargetCriteriaOptionsResponse {
        var property: Int? = null
        var data: List<TargetCriterion>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON don't stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    property = propertyAdapter.fromJson(reader)
                    if (property == null) {
                        // An explicit JSON null, such as "property": null, fails here while the
                        // object is still being read.
                        val x = Util.unexpectedNull("property_", "property", reader)
                        throw x
                    }
                }
                1 -> {
                    data = dataAdapter.fromJson(reader)
                    if (data == null) {
                        val x = Util.unexpectedNull("data_", "data", reader)
                        throw x
                    }
                }
            }
        }
        reader.endObject()
        return TargetCriteriaOptionsResponse(
            property = property ?: throw Util.missingProperty("property_", "property", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TargetCriteriaOptionsResponse?): Unit {
        // Null values are rejected rather than written as JSON null; a caller that wants null
        // output wraps this adapter with nullSafe().
        if (value_ == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("property")
        this.propertyAdapter.toJson(writer, value_.property)
        writer.name("data")
        this.dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(")
        append("TargetCriteriaOptionsResponse")
        append(')')
    }
}
