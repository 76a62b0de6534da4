/*
 * Reads and writes InsightOptions through Moshi as a JSON object with the keys explanation,
 * option_text, answer_id and stat. While parsing, each recognised key is stored in a local, and
 * one bit of a mask is cleared for it. If all four keys arrived, the object is built with the
 * primary constructor; otherwise the reflective defaults constructor is used. Writing emits all
 * four keys in a fixed order.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InsightOptionsJsonAdapter(moshi: Moshi) : JsonAdapter<InsightOptions>() {
    @Volatile
    private var constructorRef: Constructor<InsightOptions>? = null
    /**
     * The position of each name here is the index that selectName returns, which the when branches
     * below match on.
     */
    private val options = JsonReader.Options.of(
        "explanation", "option_text", "answer_id", "stat"
    )
    /**
     * One adapter serves all three string keys; a JSON null for any of them throws rather than
     * being stored.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "explanation")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "stat")
    override fun toString(): String = "GeneratedJsonAdapter(InsightOptions)"
    override fun fromJson(reader: JsonReader): InsightOptions {
        var explanation: String? = null
        var optionText: String? = null
        var answerId: String? = null
        var stat: Int = 0
        // each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    explanation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("explanation", "explanation", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    optionText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionText", "option_text", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    answerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answerId", "answer_id", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    stat = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stat", "stat", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown keys are consumed and dropped, so extra fields in the payload do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with bits 0 to 3 cleared, which means all four keys were seen, so the casts
        // below cannot meet null.
        if (mask0 == -16) {
            // every property was present, so the primary constructor can be used directly
            return InsightOptions(
                explanation as String,
                optionText as String,
                answerId as String,
                stat
            )
        }
        // otherwise the synthetic defaults constructor fills in the missing properties
        val localConstructor = constructorRef ?: InsightOptions::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // A set bit i in mask0 makes the constructor use the class default for parameter i. For
        // example, if only stat is missing, the mask is -8 with bit 3 set, so stat's placeholder 0
        // is replaced by its default; the trailing null fills the marker slot.
        return localConstructor.newInstance(explanation, optionText, answerId, stat, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: InsightOptions?
    ) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("explanation")
        stringAdapter.toJson(writer, value.explanation)
        writer.name("option_text")
        stringAdapter.toJson(writer, value.optionText)
        writer.name("answer_id")
        stringAdapter.toJson(writer, value.answerId)
        writer.name("stat")
        intAdapter.toJson(writer, value.stat)
        writer.endObject()
    }
}
