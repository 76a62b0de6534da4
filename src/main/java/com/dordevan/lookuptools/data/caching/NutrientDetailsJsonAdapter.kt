/*
 * Converts NutrientDetails to and from a JSON object with the keys nutrientsId, name and text.
 * fromJson matches keys through a fixed options table and skips unknown keys. It throws when any
 * of the three keys is null or absent. toJson always writes the three keys in a fixed order.
 */
package com.dordevan.lookuptools.data.caching

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as AdapterUtil

class NutrientDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<NutrientDetails>() {
    /**
     * Each name's index here is its branch number in fromJson's when, so this order must stay
     * nutrientsId, name, text.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nutrientsId", "name", "text")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "nutrientsId")

    /**
     * One adapter serves both name and text.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    public override fun fromJson(reader: JsonReader): NutrientDetails {
        var nutrientsId: Int? = null
        var name: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unlisted key gives -1. For example, {"unit":1} is skipped along with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws at once. A key given twice keeps its later value.
                0 -> nutrientsId = intAdapter.fromJson(reader) ?: throw
                        AdapterUtil.unexpectedNull("nutrientsId", "nutrientsId", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw
                        AdapterUtil.unexpectedNull("name", "name", reader)
                2 -> text = stringAdapter.fromJson(reader) ?: throw
                        AdapterUtil.unexpectedNull("text", "text", reader)
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, so missingProperty throws. An object holding
        // only name and text fails on nutrientsId.
        return NutrientDetails(
            nutrientsId = nutrientsId ?: throw AdapterUtil.missingProperty("nutrientsId", "nutrientsId", reader),
            name = name ?: throw AdapterUtil.missingProperty("name", "name", reader),
            text = text ?: throw AdapterUtil.missingProperty("text", "text", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value_: NutrientDetails?) {
        // Writing a null value throws unless the adapter is wrapped with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nutrientsId")
        intAdapter.toJson(writer, value_.nutrientsId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(NutrientDetails)"
}
