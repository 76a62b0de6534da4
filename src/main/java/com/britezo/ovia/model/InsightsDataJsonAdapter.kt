package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InsightsDataJsonAdapter(moshi: Moshi) : JsonAdapter<InsightsData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

    override fun fromJson(reader: JsonReader): InsightsData {
        var property_: Int? = null
        var data_: List<InsightModel>? = null

        reader.beginObject()

        // iterate over the JSON tokens until we reach the end of the object
        while (reader.hasNext()) {
            // consume the next token from the JSON stream as an object key
            when (reader.selectName(options)) {
                // if the key equals any of the values inside the options: JsonReader.Options
                0 -> property_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("property_", "property", reader)
                // A key present with a JSON null throws unexpectedNull; an absent key is caught
                // after the loop by missingProperty.
                1 -> data_ = listOfInsightModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                else -> {
                    // unknown name, skip it
                    reader.skipName()
                    // Covers the -1 that selectName returns for a name not in options, so unknown
                    // keys are skipped whole.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Return the new object using the desired values. Treat 'null' as an error if the property
        // is non-null in Kotlin.
        return InsightsData(
                property_ ?: throw Util.missingProperty("property_", "property", reader),
                data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * These initializers run while the adapter is constructed, before any fromJson call, even
     * though they are declared below it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet<Annotation>(), "property")
    private val listOfInsightModelAdapter: JsonAdapter<List<InsightModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, InsightModel::class.java),
        emptySet(),
        "data"
    )

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(")
        append("InsightsData")
        append(')')
    }

    override fun toJson(writer: JsonWriter, value: InsightsData?) {
        // A null value is rejected here rather than written as a JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("property")
        intAdapter.toJson(writer, value.property)
        writer.name("data")
        listOfInsightModelAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
