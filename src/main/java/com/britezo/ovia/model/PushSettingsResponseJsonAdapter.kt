/*
 * Converts PushSettingsResponse to and from a JSON object with two keys: "1105" holds the category
 * options list and "206" holds the values list. Each list goes through a Moshi adapter that is
 * built once when this adapter is constructed. fromJson records in a bitmask which keys it read.
 * It uses that mask to choose between calling the constructor directly and calling a constructor
 * overload, found by reflection, that takes the mask. That overload is cached in a volatile field
 * and reused by later calls.
 */
package com.britezo.ovia.model

import com.britezo.ovia.data.model.CategoryOption
import com.britezo.ovia.data.model.SettingsValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

internal class PushSettingsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushSettingsResponse>() {
    public override fun toJson(
        writer: JsonWriter,
        value: PushSettingsResponse?,
    ): Unit {
        // Null input throws, so a caller that needs null support must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1105")
        this.mutableListOfCategoryOptionAdapter.toJson(writer, value.categoryOptions)
        writer.name("206")
        this.mutableListOfSettingsValueAdapter.toJson(writer, value.values)
        writer.endObject()
    }

    public override fun fromJson(reader: JsonReader): PushSettingsResponse {
        var categoryOptions: MutableList<CategoryOption>? = null
        var values: MutableList<SettingsValue>? = null
        // Starts with every bit set. Reading "1105" clears bit 0 and reading "206" clears bit 1,
        // so any bit still set marks a missing key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, so branches 0 and 1 must follow
            // the key order there. Unknown keys return -1 and are skipped along with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here rather than leaving the field unset.
                    categoryOptions = mutableListOfCategoryOptionAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("categoryOptions", "1105", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    values = mutableListOfSettingsValueAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("values", "206", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // Matches only when both low bits are cleared, meaning both keys were read. For example,
        // reading only "206" leaves 0xFFFFFFFD, which takes the reflective path.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PushSettingsResponse(
                categoryOptions = categoryOptions as MutableList<CategoryOption>,
                values = values as MutableList<SettingsValue>
            )
        } else {
            // Looks up the overload that takes both lists, the int mask and the
            // default-constructor marker, then reuses it. Concurrent first calls may each look it
            // up before one result is stored.
            val localConstructor: Constructor<PushSettingsResponse> = this.constructorRef ?:
                PushSettingsResponse::class.java.getDeclaredConstructor(MutableList::class.java, MutableList::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(categoryOptions, values, mask0, null)
        }
    }

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("PushSettingsResponse").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("1105", "206")

    private val mutableListOfCategoryOptionAdapter: JsonAdapter<MutableList<CategoryOption>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, CategoryOption::class.java), emptySet(), "categoryOptions")

    private val mutableListOfSettingsValueAdapter: JsonAdapter<MutableList<SettingsValue>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, SettingsValue::class.java), emptySet(), "values")

    @Volatile
    private var constructorRef: Constructor<PushSettingsResponse>? = null
}
