/*
 * Reads and writes Nickname as a JSON object with the keys icon, name and sender_category.
 * fromJson records each key it sees by clearing a bit in a mask. It then builds Nickname directly
 * when all three keys were present, or through the cached defaults constructor when some were
 * missing. toJson writes all three keys.
 */
package com.dordevan.coaching.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

@StabilityInferred(parameters = 0)
class NicknameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Nickname>() {
    @Volatile
    private var cachedConstructor: Constructor<Nickname>? = null

    /**
     * This order gives selectName's indexes 0 to 2, which must match the when branches and the
     * bits 0x1, 0x2 and 0x4 below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("icon", "name", "sender_category")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_icon")

    private val senderCategoryAdapter: JsonAdapter<SenderCategory?> = moshi.adapter(SenderCategory::class.java, emptySet(), "_category")

    override fun fromJson(reader: JsonReader): Nickname {
        reader.beginObject()
        var _icon: String? = null
        var _name: String? = null
        var _category: SenderCategory? = null
        // All three keys leave 0xFFFFFFF8. A payload with only name clears just 0x2, leaving
        // 0xFFFFFFFD, so icon and category take their defaults, which are both null.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    _icon = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    _name = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    // An explicit null category clears the bit too, but this gives the same null
                    // as a missing key because the default is also null.
                    _category = senderCategoryAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // Every field was present, so the primary constructor can be called directly
        if (mask == 0xFFFFFFF8.toInt()) {
            return Nickname(_icon, _name, _category)
        } else {
            // These parameter types must track Nickname's constructor. The lookup result is stored
            // in cachedConstructor, so reflection runs once per adapter except when first calls
            // run concurrently.
            val localConstructor = cachedConstructor
                ?: Nickname::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    SenderCategory::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { cachedConstructor = it }

            return localConstructor.newInstance(
                _icon,
                _name,
                _category,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Nickname?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("icon")
        stringAdapter.toJson(writer, value_._icon)
        writer.name("name")
        stringAdapter.toJson(writer, value_._name)
        writer.name("sender_category")
        // The raw category is written, so a missing category stays null on output instead of
        // becoming COACH through the category getter.
        senderCategoryAdapter.toJson(writer, value_.getNullableCategory())
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("Nickname").append(')').toString()
    }
}
