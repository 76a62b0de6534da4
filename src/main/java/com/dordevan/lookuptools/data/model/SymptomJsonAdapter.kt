/*
 * Converts Symptom to and from a JSON object with the keys type, name and value, all required and
 * non-null. fromJson keeps each known value in a nullable local as it reads the keys and skips
 * unknown ones. After endObject it builds Symptom directly and throws missingProperty for any
 * absent key. No property has a default, so no mask or reflective constructor is needed. toJson
 * writes the three keys in a fixed order.
 */
package com.dordevan.lookuptools.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as AdapterUtil

class SymptomJsonAdapter(moshi: Moshi) : JsonAdapter<Symptom>() {
    /**
     * selectName returns 0 for type, 1 for name, 2 for value and -1 for an unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "name", "value")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    /**
     * Shared by name and value.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    public override fun fromJson(reader: JsonReader): Symptom {
        var localIntReference0: Int? = null
        var localStringReference0: String? = null
        var localStringReference1: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws at once, while an absent key throws only after the
                // whole object is read.
                0 -> localIntReference0 = intAdapter.fromJson(reader) ?: throw
                        AdapterUtil.unexpectedNull("type", "type", reader)

                1 -> localStringReference0 = stringAdapter.fromJson(reader) ?: throw
                        AdapterUtil.unexpectedNull("name", "name", reader)

                2 -> localStringReference1 = stringAdapter.fromJson(reader) ?: throw
                        AdapterUtil.unexpectedNull("value__", "value", reader)

                else -> {
                }
            }
        }
        reader.endObject()
        return Symptom(type = localIntReference0 ?: throw AdapterUtil.missingProperty("type", "type",
                reader), name = localStringReference0 ?: throw AdapterUtil.missingProperty("name", "name",
                reader), value = localStringReference1 ?: throw AdapterUtil.missingProperty("value__",
                "value", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: Symptom?): Unit {
        // A null value throws; wrap the adapter with nullSafe() to accept null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * Capacity 29 matches the length of the text built here.
     */
    public override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Symptom").append(')')
    }
}
