/*
 * Reads and writes DynamicMoreMenuResponse as a JSON object with the single key "1166", which
 * holds a nullable list of DynamicMoreMenuItemState decoded by a list adapter from the given
 * Moshi. fromJson records in a mask whether that key appeared. It calls the plain constructor when
 * the key is present, and otherwise the reflective default-arguments constructor cached in
 * constructorRef. toJson writes the key even when the list is null.
 */
package com.britezo.ovia.model.more

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DynamicMoreMenuResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DynamicMoreMenuResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("1166")

    private val nullableListOfDynamicMoreMenuItemStateAdapter:
            JsonAdapter<List<DynamicMoreMenuItemState>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, DynamicMoreMenuItemState::class.java
            ),
            emptySet(),
            "dynamicMoreMenuItemsList",
        )

    @Volatile
    private var constructorRef: Constructor<DynamicMoreMenuResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DynamicMoreMenuResponse)"

    override fun fromJson(reader: JsonReader): DynamicMoreMenuResponse {
        var dynamicMoreMenuItemsList: List<DynamicMoreMenuItemState>? = null
        // -1 means the key is absent, and reading the key clears bit 0.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dynamicMoreMenuItemsList =
                        nullableListOfDynamicMoreMenuItemStateAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()

        // Example: {"1166": null} gives 0xfffffffe, so the constructor is called directly with
        // null. {} keeps -1, so the synthetic constructor receives mask -1 and applies the
        // declared default instead.
        return if (mask == 0xfffffffe.toInt()) {
            DynamicMoreMenuResponse(
                dynamicMoreMenuItemsList = dynamicMoreMenuItemsList
            )
        } else {
            val constructor = constructorRef ?:
                DynamicMoreMenuResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            constructor.newInstance(dynamicMoreMenuItemsList, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DynamicMoreMenuResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("1166")
        nullableListOfDynamicMoreMenuItemStateAdapter.toJson(
            writer, value.dynamicMoreMenuItemsList
        )
        writer.endObject()
    }
}
