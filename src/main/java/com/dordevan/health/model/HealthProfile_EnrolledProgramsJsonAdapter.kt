/*
 * Converts HealthProfile.EnrolledPrograms to and from a JSON object with a single link key,
 * delegating the string to a Moshi String adapter. Reading uses the same bitmask scheme as the
 * other section adapters: a present link goes through the plain constructor, while an absent one
 * goes through the cached reflective default constructor, so link takes its declared default.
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
class HealthProfile_EnrolledProgramsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HealthProfile.EnrolledPrograms>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "link"
    )

    private val linkAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "link")

    @Volatile
    private var constructorRef: Constructor<HealthProfile.EnrolledPrograms>? = null
    override fun fromJson(reader: JsonReader): HealthProfile.EnrolledPrograms {
        var link: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    // A null link is rejected rather than defaulted, because the property is
                    // non-null.
                    link = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
                        reader)
                    mask0 = mask0 and (1.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, reached only when link was read; an empty object
        // keeps mask -1.
        if (mask0 == 0xfffffffe.toInt()) {
            return HealthProfile.EnrolledPrograms(
                link = link as String
            )
        } else {
            val localConstructor: Constructor<HealthProfile.EnrolledPrograms> =
                this.constructorRef ?:
            HealthProfile.EnrolledPrograms::class.java.getDeclaredConstructor(
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // With mask -1 the null link passed here is replaced by the constructor's default.
            return localConstructor.newInstance(
                link,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HealthProfile.EnrolledPrograms?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The link key is written every time, even when it holds the default.
        writer.beginObject()
        writer.name("link")
        linkAdapter.toJson(writer, value_.link)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"HealthProfile.EnrolledPrograms"})"
}
