/*
 * Reads and writes HealthAssessmentStateResponse as a JSON object whose "3900" key holds a
 * HealthAssessmentState, passing that value to Moshi's adapter for the type. The key has no
 * default, so fromJson needs no mask and no reflective constructor: it throws if the key is
 * missing or null. restError is always left null after parsing.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HealthAssessmentStateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HealthAssessmentStateResponse>() {

    @Volatile
    private var constructorRef: Constructor<HealthAssessmentStateResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("3900")

    private val healthAssessmentStateAdapter: JsonAdapter<HealthAssessmentState> =
        moshi.adapter(HealthAssessmentState::class.java, emptySet(), "data")

    override fun toString(): String =
        "GeneratedJsonAdapter(HealthAssessmentStateResponse)"

    override fun fromJson(reader: JsonReader): HealthAssessmentStateResponse {
        reader.beginObject()

        var assessmentState: HealthAssessmentState? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated "3900" key replaces the earlier value, and a JSON null throws instead
                // of producing a null field.
                0 -> assessmentState = healthAssessmentStateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "3900", reader)
            }
        }

        reader.endObject()

        // Example: {} arrives here with assessmentState still null, so missingProperty is thrown.
        return HealthAssessmentStateResponse(
            assessmentState ?: throw Util.missingProperty("data_", "3900", reader),
        )
    }

    /**
     * Only data is written, so restError never appears in the output.
     */
    override fun toJson(writer: JsonWriter, value_: HealthAssessmentStateResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("3900")

        healthAssessmentStateAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}
