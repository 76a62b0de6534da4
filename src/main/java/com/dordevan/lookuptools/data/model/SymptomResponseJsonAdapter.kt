/*
 * Converts between SymptomResponse and a JSON object whose only read key, "1062", holds the
 * symptoms list, handing the list itself to a Moshi-provided List<Symptom> adapter. Decoding fails
 * on a null or absent list, and encoding writes that single key back.
 */
package com.dordevan.lookuptools.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SymptomResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SymptomResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("1062")

    private val symptomsAdapter: JsonAdapter<List<Symptom>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Symptom::class.java), emptySet(), "symptoms")

    override fun fromJson(reader: JsonReader): SymptomResponse {
        var symptoms: List<Symptom>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for the one known key and -1 for any other key, which is then
            // skipped along with its value; if the key appears more than once, its last value is
            // kept.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    symptoms =
                        symptomsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("symptoms", "1062", reader)
            }
        }
        reader.endObject()
        // An object without the key, such as {}, fails here instead of giving an empty list.
        return SymptomResponse(
            symptoms = symptoms ?: throw Util.missingProperty("symptoms", "1062", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SymptomResponse?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1062")
        symptomsAdapter.toJson(writer, value.symptoms)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SymptomResponse)"
}
