/*
 * Reads and writes Option as a JSON object with option_id, option_text and explanation, skipping
 * other keys. Only option_id has a default, so only bit 0 of mask0 is tracked, and the two strings
 * pass through as read. A missing option_id sends construction through the cached
 * default-arguments constructor.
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
class OptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Option>() {
    private val options: JsonReader.Options = JsonReader.Options.of("option_id", "option_text",
            "explanation")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "optionId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "optionText")

    @Volatile
    private var cachedConstructor: Constructor<Option>? = null

    override fun fromJson(reader: JsonReader): Option {
        var optionId: Int? = 0
        var optionText: String? = null
        var explanation: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for option_id fails with an error naming optionId and option_id;
                    // it does not fall back to the default of 0.
                    optionId = intAdapter.fromJson(reader) ?: throw
                            DefaultConstructorMarker2.unexpectedNull("optionId", "option_id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // The text fields never touch mask0 because they have no defaults, and an absent
                // key leaves them null.
                1 -> optionText = stringAdapter.fromJson(reader)
                2 -> explanation = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {"option_text":"A"} leaves mask0 at -1 and fails this check. The
        // constructor below then receives a mask with bit 0 set and fills optionId with 0.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Option(optionId!!, optionText, explanation)
        } else {
            // The parameter types mirror Option's three parameters, followed by the int mask and
            // the marker. If they did not match, the lookup would throw NoSuchMethodException.
            val localConstructor: Constructor<Option> = this.cachedConstructor ?:
            Option::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.cachedConstructor = it }
            return localConstructor.newInstance(optionId, optionText, explanation, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Option?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("option_id")
        intAdapter.toJson(writer, value_.optionId)
        writer.name("option_text")
        stringAdapter.toJson(writer, value_.optionText)
        writer.name("explanation")
        stringAdapter.toJson(writer, value_.explanation)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 28 is 21 prefix characters, plus 6 for Option, plus 1 for the
        // parenthesis.
        return buildString(28) {
            append("GeneratedJsonAdapter(")
            append("Option")
            append(')')
        }
    }
}
