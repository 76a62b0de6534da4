/*
 * Converts HealthPathwayLink to and from a JSON object with one "link" string. fromJson skips
 * unknown keys, rejects a null "link", and uses a bitmask to track whether "link" was seen. If it
 * was, the normal constructor runs; otherwise Kotlin's default-argument constructor is looked up
 * once by reflection and cached, so the class default applies.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HealthPathwayLinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HealthPathwayLink>() {

    /**
     * Volatile so a constructor cached by one thread is visible to others; if two threads race,
     * the lookup just runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<HealthPathwayLink>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("link")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

    override fun toString() = "GeneratedJsonAdapter(HealthPathwayLink)"

    override fun fromJson(reader: JsonReader): HealthPathwayLink {
        reader.beginObject()

        var link: String? = null
        // Bit 0 is cleared once "link" has been read
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    link = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("link", "link", reader)
                    // -2 marks "link" as supplied, so the shortcut below skips reflection.
                    mask = -2
                }
            }
        }
        reader.endObject()

        if (mask == -2) {
            return HealthPathwayLink(link as String)
        }

        // Missing properties are filled in by the constructor's default values
        val constructor = constructorRef
            ?: HealthPathwayLink::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Example: {"other":1} leaves link null and mask -1, and the set bit 0 makes the
        // constructor use its own default instead of null.
        return constructor.newInstance(link, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: HealthPathwayLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
