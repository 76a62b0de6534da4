/*
 * Converts HealthAssessmentState to and from a JSON object with one "completed" integer, read and
 * written through Moshi's Int adapter. fromJson skips unknown keys, rejects a null value, and uses
 * a bitmask to note whether "completed" appeared. If it did, the plain constructor runs; otherwise
 * Kotlin's default-argument constructor is looked up once by reflection, cached, and applies -1.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HealthAssessmentStateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HealthAssessmentState>() {

    /**
     * Holds the reflective constructor after its first lookup; volatile so other threads see it
     * once it is set.
     */
    @Volatile
    private var constructorRef: Constructor<HealthAssessmentState>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("completed")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "completed")

    override fun toString(): String = "GeneratedJsonAdapter(HealthAssessmentState)"

    override fun fromJson(reader: JsonReader): HealthAssessmentState {
        // This 0 never reaches the result: if the key is absent, bit 0 stays set and the
        // constructor uses -1 instead.
        var completed: Int? = 0

        reader.beginObject()

        // Bit 0 is cleared once "completed" has been read
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    completed = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("completed", "completed", reader)
                    // -2 clears bit 0; if the key repeats, the later value overwrites the earlier
                    // one.
                    mask = -2
                }
            }
        }

        reader.endObject()

        // Example: {"completed":3} returns completed 3 here, while {} keeps mask -1 and falls
        // through to the reflective path.
        if (mask == -2) {
            return HealthAssessmentState(completed as Int)
        }

        // Missing properties are filled in by the constructor's default values
        val constructor = constructorRef
            ?: HealthAssessmentState::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return constructor.newInstance(completed, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: HealthAssessmentState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("completed")

        intAdapter.toJson(writer, value_.completed)

        writer.endObject()
    }
}
