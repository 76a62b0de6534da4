/*
 * Converts InTheWombData to and from a JSON object whose twelve keys match its constructor
 * parameters. fromJson fills local results while a bit mask records which keys appeared. It then
 * calls the constructor directly, or, when some keys were absent, it reflects on the Kotlin
 * defaults constructor so those parameters keep their declared defaults. toJson writes each field
 * back under the same names.
 */
package com.dordevan.pregnancybyweek.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InTheWombDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InTheWombData>() {
    /**
     * The position of each name here is the index that selectName returns, so it must stay aligned
     * with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category",
            "category2",
            "_id",
            "type",
            "text",
            "value",
            "image",
            "url",
            "videoUrl",
            "videoSeries",
            "ageCategoryTitle",
            "topicCategoryTitle")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "category")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "text")

    @Volatile
    private var constructorRef: Constructor<InTheWombData>? = null

    /**
     * A capacity of 35 is the exact length of the built string: 21 for the prefix, 13 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("InTheWombData").append(')')
        }

    override fun fromJson(reader: JsonReader): InTheWombData {
        var result0: Int = 0
        var result1: Int = 0
        var result2: Int = 0
        var result3: Int = 0
        var result4: String? = null
        var result5: String? = null
        var result6: String? = null
        var result7: String? = null
        var result8: String? = null
        var result9: String? = null
        var result10: String? = null
        var result11: String? = null
        // Starts with every bit set. Bit n is cleared when the key at options index n is read, so
        // a bit still set means that parameter was absent and should take its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Int keys reject a null result through Util.unexpectedNull instead of keeping 0,
                // while the string keys below accept null. A repeated key overwrites the earlier
                // result, so the last occurrence wins.
                0 -> {
                    // category
                    result0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category",
                            reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // category2
                    result1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category2", "category2",
                            reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // _id
                    result2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_id", "_id", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // type
                    result3 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    // text
                    result4 = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    // value
                    result5 = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    // image
                    result6 = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    // url
                    result7 = stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    // videoUrl
                    result8 = stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    // videoSeries
                    result9 = stringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    // ageCategoryTitle
                    result10 = stringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    // topicCategoryTitle
                    result11 = stringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the unmatched key and skipValue
                    // consumes its value, including any nested object or array, which keeps the
                    // reader aligned for the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff000 is -1 with exactly the twelve low bits cleared, which happens only when every
        // key appeared at least once.
        return if (mask == 0xfffff000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            InTheWombData(
                category = result0,
                category2 = result1,
                _id = result2,
                type = result3,
                text = result4,
                value = result5,
                image = result6,
                url = result7,
                videoUrl = result8,
                videoSeries = result9,
                ageCategoryTitle = result10,
                topicCategoryTitle = result11
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<InTheWombData> = this.constructorRef ?:
                    InTheWombData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stores the constructor so later partial objects skip getDeclaredConstructor.
                    this.constructorRef = it
                }
            // The synthetic constructor takes the twelve values, then the mask and a null marker,
            // and uses the default for each parameter whose bit is still set. For example, a body
            // holding only _id and text leaves bits 0, 1, 3 and 5 to 11 set. category, category2
            // and type then fall back to 0 and the other strings to null, while _id and text keep
            // the parsed values.
            localConstructor.newInstance(result0, result1, result2, result3, result4, result5,
                    result6, result7, result8, result9, result10, result11, mask, null)
        }
    }

    @Suppress("NAME_SHADOWING")
    override fun toJson(writer: JsonWriter, value_: InTheWombData?) {
        // A null value_ is refused here. Callers that write nullable values wrap the adapter with
        // nullSafe, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve keys use the same spelling as options, so selectName in fromJson matches each
        // one when reading back.
        writer.beginObject()
        writer.name("category")
        intAdapter.toJson(writer, value_.category)
        writer.name("category2")
        intAdapter.toJson(writer, value_.category2)
        writer.name("_id")
        intAdapter.toJson(writer, value_._id)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("videoUrl")
        stringAdapter.toJson(writer, value_.videoUrl)
        writer.name("videoSeries")
        stringAdapter.toJson(writer, value_.videoSeries)
        writer.name("ageCategoryTitle")
        stringAdapter.toJson(writer, value_.ageCategoryTitle)
        writer.name("topicCategoryTitle")
        stringAdapter.toJson(writer, value_.topicCategoryTitle)
        writer.endObject()
    }
}
