/*
 * Converts HealthAssessmentResponse to and from a JSON object holding one "3900" key. The nested
 * question is read through Moshi's HealthAssessmentQuestion adapter, and any other key is skipped.
 * fromJson uses a bit mask to choose between the primary constructor and a cached reflective
 * default-argument constructor.
 */
package com.dordevan.healthassessment.model

import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HealthAssessmentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HealthAssessmentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("3900")

    private val dataAdapter: JsonAdapter<HealthAssessmentQuestion> =
        moshi.adapter(
            HealthAssessmentQuestion::class.java, emptySet(), "data"
        )

    @Volatile
    private var constructorRef: Constructor<HealthAssessmentResponse>? = null

    override fun fromJson(reader: JsonReader): HealthAssessmentResponse {
        var data: HealthAssessmentQuestion? = null
        // A set bit marks a property absent from the JSON, which then takes its default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null here throws instead of falling back to the default question.
                    data = dataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data_", "3900", reader)
                    mask = mask and 1.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with only bit 0 cleared, meaning "3900" was read; restError's bit 1 is never
        // cleared.
        if (mask == -2) {
            return HealthAssessmentResponse(data = data as HealthAssessmentQuestion)
        }
        // Lookup is cached, and a race only repeats it. The parameter types are data, restError,
        // the mask and the DefaultConstructorMarker, matching the synthetic constructor Kotlin
        // emits for default arguments.
        val localConstructor: Constructor<HealthAssessmentResponse> = this.constructorRef
            ?: HealthAssessmentResponse::class.java.getDeclaredConstructor(
                HealthAssessmentQuestion::class.java, RestError::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // When "3900" is absent, the mask is -1 and both data and restError take their defaults.
        return localConstructor.newInstance(data, null, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: HealthAssessmentResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }
        writer.beginObject()
        writer.name("3900")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * 46 is 21 + 24 + 1, the exact length of the string that is built.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("HealthAssessmentResponse").append(')')
    }
}
