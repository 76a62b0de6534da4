/*
 * Converts HealthPathwaysResponse to and from a JSON object with one "health_profile" key, whose
 * value goes through Moshi's adapter for Pathways. fromJson skips other keys and throws on a null
 * value. A bitmask records whether the key was present and so chooses between the direct
 * constructor and Kotlin's default-argument constructor, which is found by reflection the first
 * time it is needed and then cached. toJson always writes the key.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HealthPathwaysResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HealthPathwaysResponse>() {

    /**
     * Set the first time an object lacks "health_profile", and reused by later calls of that kind.
     */
    @Volatile
    private var constructorRef: Constructor<HealthPathwaysResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("health_profile")

    private val pathwaysAdapter: JsonAdapter<Pathways> =
        moshi.adapter(Pathways::class.java, emptySet(), "healthProfile")

    override fun toString(): String = "GeneratedJsonAdapter(HealthPathwaysResponse)"

    override fun fromJson(reader: JsonReader): HealthPathwaysResponse {
        reader.beginObject()

        var pathways: Pathways? = null
        // Bit 0 is cleared once "health_profile" has been read
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    pathways = pathwaysAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("healthProfile", "health_profile", reader)
                    // Clearing bit 0 records that the key was supplied, so the default must not
                    // apply.
                    mask = -2
                }
            }
        }

        reader.endObject()

        if (mask == -2) {
            return HealthPathwaysResponse(pathways as Pathways)
        }

        // Missing properties are filled in by the constructor's default values
        val constructor = constructorRef
            ?: HealthPathwaysResponse::class.java.getDeclaredConstructor(
                Pathways::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // With {} this call gets (null, -1, null), and the set bit 0 makes the constructor build
        // Pathways() rather than keep null.
        return constructor.newInstance(pathways, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: HealthPathwaysResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("health_profile")

        pathwaysAdapter.toJson(writer, value_.healthProfile)

        writer.endObject()
    }
}
