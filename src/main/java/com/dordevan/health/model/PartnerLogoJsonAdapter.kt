/*
 * Converts between PartnerLogo and JSON objects with the keys image, alt_text and order, through
 * Moshi. fromJson reads the keys in any order, rejects explicit nulls and records in a bitmask
 * which keys appeared. When all three appeared it uses the plain constructor; otherwise it uses a
 * cached reflective defaults constructor. toJson writes all three keys in a fixed order.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

class PartnerLogoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PartnerLogo>() {
    /**
     * selectName returns the index of a name in this list (0 image, 1 alt_text, 2 order), so this
     * order must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "alt_text", "order")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "image")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "order")

    @Volatile
    private var constructorRef: Constructor<PartnerLogo>? = null

    override fun fromJson(reader: JsonReader): PartnerLogo {
        var image: String? = null
        var altText: String? = null
        // Starts at 0 rather than null so the primitive int slot of the defaults constructor never
        // receives null when order is absent; the set mask bit makes the constructor ignore this
        // value.
        var order: Int? = 0
        // With all bits set, every parameter still takes its default; each key read clears its own
        // bit (bit 0 image, bit 1 alt_text, bit 2 order).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    image = stringAdapter.fromJson(reader)
                    if (image == null) {
                        throw JsonUtil.unexpectedNull(
                            "image",
                            "image",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    altText = stringAdapter.fromJson(reader)
                    if (altText == null) {
                        throw JsonUtil.unexpectedNull(
                            "altText",
                            "alt_text",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    order = intAdapter.fromJson(reader)
                    if (order == null) {
                        throw JsonUtil.unexpectedNull(
                            "order",
                            "order",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // This equals 0xfffffff8 only when all three low bits were cleared. For example, JSON with
        // only image and order leaves mask0 at 0xfffffffa, so the reflective branch runs and
        // altText takes its default.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PartnerLogo(
                image = image as String,
                altText = altText as String,
                order = order!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PartnerLogo> =
                this.constructorRef ?:
                    PartnerLogo::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { this.constructorRef = it }
            // The arguments follow the synthetic signature: the three values, then the mask, then
            // null for the marker parameter.
            return localConstructor.newInstance(
                image,
                altText,
                order,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: PartnerLogo?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        stringAdapter.toJson(
            writer,
            value.image,
        )
        writer.name("alt_text")
        stringAdapter.toJson(
            writer,
            value.altText,
        )
        writer.name("order")
        intAdapter.toJson(
            writer,
            value.order,
        )
        writer.endObject()
    }

    /**
     * The capacity 33 is the exact length of GeneratedJsonAdapter(PartnerLogo): 21 + 11 + 1
     * characters.
     */
    override fun toString(): String =
        buildString(33) {
            append("GeneratedJsonAdapter(").append("PartnerLogo").append(')')
        }
}
