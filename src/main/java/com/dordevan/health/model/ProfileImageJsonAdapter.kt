/*
 * Moves ProfileImage to and from a JSON object with a single image key, through Moshi. fromJson
 * notes in a bitmask whether the key appeared, then calls the constructor directly or through a
 * cached reflective defaults constructor. toJson always writes the key.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

class ProfileImageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProfileImage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("image")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "image")

    @Volatile
    private var constructorRef: Constructor<ProfileImage>? = null

    override fun fromJson(reader: JsonReader): ProfileImage {
        var image: String? = null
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
                    // Unlike the other adapters, this one keeps a JSON null, so image becomes null
                    // instead of its empty default.
                    image = stringAdapter.fromJson(reader)
                    // Clearing with 0xfffffffe is the same as and-ing with 0x00000001.inv(), which
                    // clears bit 0.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // A present key, even with a null value, leaves mask0 at 0xfffffffe; a missing key leaves
        // it at -1, so the defaults constructor runs and image gets the empty default.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ProfileImage(
                image = image,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ProfileImage> =
                this.constructorRef ?:
                    ProfileImage::class.java.getDeclaredConstructor(
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { this.constructorRef = it }
            // The arguments are image (null here), the mask with bit 0 still set, and null for the
            // marker parameter.
            return localConstructor.newInstance(
                image,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ProfileImage?,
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
        writer.endObject()
    }

    /**
     * The capacity 34 is the length of GeneratedJsonAdapter(ProfileImage): 21 + 12 + 1.
     */
    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("ProfileImage").append(')')
        }
}
