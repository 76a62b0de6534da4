/*
 * Reads and writes SpecialCondition with Moshi, using one adapter per field type. fromJson tracks
 * which of the three keys it actually saw in a bitmask. When all three were present it calls the
 * primary constructor; otherwise it looks up Kotlin's default-argument constructor by reflection
 * and passes the mask, so unseen fields get their declared defaults. toJson always writes all
 * three keys.
 */
package com.dordevan.profile.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

internal class SpecialConditionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpecialCondition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "display_name", "is_selected")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "displayName")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isSelected")

    /**
     * The reflective lookup is done once and then reused. Volatile lets other threads see the
     * cached value, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorCache: Constructor<SpecialCondition>? = null

    override fun fromJson(reader: JsonReader): SpecialCondition {
        var id: Int? = 0
        var displayName: String? = null
        var isSelected: Boolean? = false
        // All bits start set, and reading each key clears its bit: id is 0x01, display_name is
        // 0x02 and is_selected is 0x04. A bit still set tells the default-argument constructor to
        // use the declared default for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default,
                    // unlike an absent key.
                    id = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x01.inv()
                }
                1 -> {
                    displayName = stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("displayName", "display_name", reader)
                    mask0 = mask0 and 0x02.inv()
                }
                2 -> {
                    isSelected = booleanAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("isSelected", "is_selected", reader)
                    mask0 = mask0 and 0x04.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all three keys were read, mask0 equals 0x07.inv(). If only id appeared, bits 0x02
        // and 0x04 stay set and the else branch supplies the empty name and false.
        return if (mask0 == 0x07.inv()) {
            SpecialCondition(
                id = id!!,
                displayName = displayName as String,
                isSelected = isSelected!!
            )
        } else {
            val localConstructor: Constructor<SpecialCondition> = this.constructorCache ?: SpecialCondition::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // marker parameter.
            localConstructor.newInstance(
                id,
                displayName,
                isSelected,
                mask0,
            null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SpecialCondition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("is_selected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SpecialCondition").append(')')
    }
}
