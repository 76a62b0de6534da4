/*
 * Reads and writes DynamicMoreMenuItemStyle as a JSON object with four string colour fields.
 * fromJson walks the object once, storing each known field and clearing that field's bit in a
 * mask. The mask then picks either the plain constructor or the Kotlin default-arguments
 * constructor, which is looked up by reflection once and cached in constructorRef. toJson writes
 * all four fields in a fixed order and rejects a null value.
 */
package com.britezo.ovia.model.more

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DynamicMoreMenuItemStyleJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DynamicMoreMenuItemStyle>() {
    /**
     * The position of each name here is the number selectName returns, so the order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("backgroundColor", "iconColor", "titleColor", "subtitleColor")

    /**
     * One String adapter serves all four fields. It yields null for a JSON null, and each branch
     * turns that null into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "backgroundColor")

    @Volatile
    private var constructorRef: Constructor<DynamicMoreMenuItemStyle>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DynamicMoreMenuItemStyle)"

    override fun fromJson(reader: JsonReader): DynamicMoreMenuItemStyle {
        var backgroundColor: String? = null
        var iconColor: String? = null
        var titleColor: String? = null
        var subtitleColor: String? = null
        // Bits 0 to 3 stand for backgroundColor, iconColor, titleColor and subtitleColor, and a
        // set bit means that key was not seen. Starting at -1 marks every field as missing.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    backgroundColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    iconColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("iconColor", "iconColor", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    titleColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("titleColor", "titleColor", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    subtitleColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "subtitleColor", "subtitleColor", reader
                        )
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        if (mask == 0xFFFFFFF0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DynamicMoreMenuItemStyle(
                backgroundColor!!,
                iconColor!!,
                titleColor!!,
                subtitleColor!!,
            )
        } else {
            // Example: JSON with only backgroundColor and iconColor leaves mask 0xFFFFFFFC. Bits 2
            // and 3 then tell the synthetic constructor to apply its defaults for titleColor and
            // subtitleColor, which arrive as null.
            val localConstructor: Constructor<DynamicMoreMenuItemStyle> =
                constructorRef ?:
                DynamicMoreMenuItemStyle::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter that only separates this synthetic
            // signature from the normal one.
            return localConstructor.newInstance(
                backgroundColor,
                iconColor,
                titleColor,
                subtitleColor,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DynamicMoreMenuItemStyle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backgroundColor")
        stringAdapter.toJson(writer, value.backgroundColor)
        writer.name("iconColor")
        stringAdapter.toJson(writer, value.iconColor)
        writer.name("titleColor")
        stringAdapter.toJson(writer, value.titleColor)
        writer.name("subtitleColor")
        stringAdapter.toJson(writer, value.subtitleColor)
        writer.endObject()
    }
}
