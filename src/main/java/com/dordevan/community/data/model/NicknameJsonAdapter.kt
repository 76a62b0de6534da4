/*
 * Reads and writes Nickname as a JSON object with four string keys: color, icon, name and
 * color_category. One String adapter serves all four. Each key read clears its bit in mask0 (bits
 * 0 to 3), and the final mask decides between the direct constructor and the cached
 * default-arguments constructor. Unknown keys are skipped, and every field accepts null.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2

@StabilityInferred(parameters = 0)
class NicknameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Nickname>() {
    /**
     * Index n of a name is both its branch in fromJson and the bit n it clears in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("color", "icon", "name",
            "color_category")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "color")

    @Volatile
    private var cachedConstructor: Constructor<Nickname>? = null

    override fun fromJson(reader: JsonReader): Nickname {
        var color: String? = null
        var icon: String? = null
        var name: String? = null
        var colorCategory: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    color = stringAdapter.fromJson(reader)
                    // A JSON null still counts as present: the bit is cleared and null reaches the
                    // constructor instead of a default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    icon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    colorCategory = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four keys were seen. For example, an object without color_category
        // leaves mask0 at 0xfffffff8, so the reflective path runs and bit 3 requests the default
        // for colorCategory.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Nickname(color, icon, name, colorCategory)
        } else {
            // The lookup is cached after the first time, so later objects with missing keys reuse
            // the same constructor.
            val localConstructor: Constructor<Nickname> = this.cachedConstructor ?:
            Nickname::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.cachedConstructor = it }
            return localConstructor.newInstance(color, icon, name, colorCategory, mask0, null)
        }
    }

    /**
     * All four keys are written in the order of options, null values included.
     */
    override fun toJson(writer: JsonWriter, value_: Nickname?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("color_category")
        stringAdapter.toJson(writer, value_.colorCategory)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 30 is 21 prefix characters, plus 8 for Nickname, plus 1 for the
        // parenthesis.
        return buildString(30) {
            append("GeneratedJsonAdapter(")
            append("Nickname")
            append(')')
        }
    }
}
