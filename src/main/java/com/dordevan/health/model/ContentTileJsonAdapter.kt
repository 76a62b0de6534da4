/*
 * Reads and writes ContentTile as a JSON object with the keys link, image, title and order.
 * fromJson tracks the keys it sees in a bit mask. When all four are present it calls the
 * constructor directly. Otherwise it goes through a cached default-argument constructor, so
 * missing keys get ContentTile's defaults. toJson writes all four keys.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class ContentTileJsonAdapter(moshi: Moshi) : JsonAdapter<ContentTile>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "link",
        "image",
        "title",
        "order"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "order")

    @Volatile
    private var constructorRef: Constructor<ContentTile>? = null

    override fun fromJson(reader: JsonReader): ContentTile? {
        // The placeholder 0 is passed on only when order is absent, and then its mask bit stays
        // set, so the constructor replaces it with the default -1.
        var order = 0
        reader.beginObject()
        var link: String? = null
        var image: String? = null
        var title: String? = null
        // Bits 1, 2, 4 and 8 follow the order of options; a bit still set means that key was not
        // seen.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null in any field throws rather than falling back to the default.
                    link = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "link", "link", reader
                        )
                    mask = mask and 1.inv()
                }

                1 -> {
                    image = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "image", "image", reader
                        )
                    mask = mask and 2.inv()
                }

                2 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "title", "title", reader
                        )
                    mask = mask and 4.inv()
                }

                3 -> {
                    order = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "order", "order", reader
                        )
                    mask = mask and 8.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2, 4 and 8 cleared is -16, which means every key was present.
        if (mask == -16) {
            return ContentTile(
                link = link as String,
                image = image as String,
                title = title as String,
                order = order
            )
        }
        // Example: an object with only link and title clears bits 1 and 4, giving mask -6, so
        // image gets "" and order gets -1 from the defaults.
        val ctor = constructorRef ?: ContentTile::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return ctor.newInstance(link, image, title, order, mask, null)
    }

    /**
     * A null input throws; wrap the adapter with nullSafe() to emit JSON null.
     */
    override fun toJson(writer: JsonWriter, nullableValue: ContentTile?) {
        val value = nullableValue
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("order")
        intAdapter.toJson(writer, value.order)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContentTile)"
    }

}
