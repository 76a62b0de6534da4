/*
 * Converts HealthProfile.HealthAssessment to and from JSON with link and completed keys, each
 * handled by a String adapter from Moshi. fromJson tracks which keys appeared in a two-bit mask;
 * with both present it calls the constructor directly, and otherwise it uses the cached reflective
 * default constructor so that missing keys take their declared defaults.
 */
package com.dordevan.health.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Generated with Moshi code gen
@Suppress("unused", "ClassName", "REDUNDANT_PROJECTION")
@StabilityInferred(parameters = 0)
class HealthProfile_HealthAssessmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HealthProfile.HealthAssessment>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "link",
        "completed"
    )

    private val linkAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "link")
    /**
     * This adapter is typed nullable, so a JSON null is accepted for completed but not for link.
     */
    private val completedAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "completed")

    @Volatile
    private var constructorRef: Constructor<HealthProfile.HealthAssessment>? = null
    override fun fromJson(reader: JsonReader): HealthProfile.HealthAssessment {
        var link: String? = null
        var completed: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    link = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
                        reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // The bit is cleared even when the value is null, so an explicit null stays
                    // null instead of becoming the default empty string; HealthProfile.formatDate
                    // treats both the same.
                    completed = completedAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared; an object holding only link gives mask -2,
        // with bit 1 still set, and so takes the reflective branch, where completed defaults.
        if (mask0 == 0xfffffffc.toInt()) {
            return HealthProfile.HealthAssessment(
                link = link as String,
                completed = completed
            )
        } else {
            val localConstructor: Constructor<HealthProfile.HealthAssessment> =
                this.constructorRef ?:
            HealthProfile.HealthAssessment::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Bits still set in the mask tell the constructor which of the passed nulls to replace
            // with defaults.
            return localConstructor.newInstance(
                link,
                completed,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HealthProfile.HealthAssessment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written every time, and a null completed is passed through to its adapter.
        writer.beginObject()
        writer.name("link")
        linkAdapter.toJson(writer, value_.link)
        writer.name("completed")
        completedAdapter.toJson(writer, value_.completed)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"HealthProfile.HealthAssessment"})"
}
