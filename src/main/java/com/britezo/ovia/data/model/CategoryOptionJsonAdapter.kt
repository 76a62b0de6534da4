/*
 * Converts CategoryOption to and from JSON objects keyed type, value, category and child_id.
 * Reading records in a bit mask which keys appeared. If all four were seen it calls the primary
 * constructor; otherwise it calls the Kotlin default-arguments constructor, so absent fields keep
 * their declared defaults. That constructor is looked up by reflection once and cached in
 * constructorRef. Writing emits all four keys in a fixed order.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryOption>() {
    /**
     * Key order here fixes the indexes selectName returns: 0 type, 1 value, 2 category, 3
     * child_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "value",
        "category",
        "child_id")

    private val intAdapter: JsonAdapter<Int> = moshi
        .adapter<Int>(Int::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter<String>(String::class.java, emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<CategoryOption>? = null

    override fun toString(): String {
        // Capacity 36 is the exact length of the result: 20 + 1 + 14 + 1 characters.
        val sb: StringBuilder = StringBuilder(36)
        sb.append("GeneratedJsonAdapter")
        sb.append('(').append("CategoryOption").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CategoryOption {
        reader.beginObject()
        // Int fields start at 0 rather than null, so a missing key still passes a non-null value
        // into newInstance; the defaults constructor ignores it because the matching mask bit
        // stays set.
        var type: Int? = 0
        var value_: String? = null
        var category: String? = null
        var childId: Int? = 0
        // Each cleared bit marks a parameter that was present in the JSON
        var `mask0`: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = this.intAdapter.fromJson(reader)
                    // An explicit JSON null is rejected even though the field has a default; only
                    // an absent key falls back to it.
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }

                    `mask0` = `mask0` and 0xfffffffe.toInt()
                }
                1 -> {
                    value_ = this.stringAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
                    }

                    `mask0` = `mask0` and 0xfffffffd.toInt()
                }
                2 -> {
                    category = this.stringAdapter.fromJson(reader)
                    if (category == null) {
                        throw Util.unexpectedNull("category", "category", reader)
                    }

                    `mask0` = `mask0` and 0xfffffffb.toInt()
                }
                3 -> {
                    childId = this.intAdapter.fromJson(reader)
                    if (childId == null) {
                        throw Util.unexpectedNull("childId", "child_id", reader)
                    }

                    `mask0` = `mask0` and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only value and child_id clears bits 1 and 3, leaving 0xfffffff5. That
        // differs from 0xfffffff0, so the else branch runs and type and category get their
        // defaults.
        if (`mask0` == 0xfffffff0.toInt()) {
            // All parameters were read, so the primary constructor can be called directly
            return CategoryOption(type as Int, value_ as String, category as String, childId as Int)
        } else {
            // Some parameters are missing; let the synthetic defaults constructor fill them in
            var constructor: Constructor<CategoryOption>? = this.constructorRef
            if (constructor == null) {
                // The parameter list mirrors the defaults constructor: the four fields, the Int
                // mask, then the marker, which is passed as null below.
                constructor = CategoryOption::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                this.constructorRef = constructor
            }
            return constructor.newInstance(type, value_, category, childId, `mask0`, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CategoryOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.intAdapter.toJson(writer, value_.type)
        writer.name("value")
        this.stringAdapter.toJson(writer, value_.value)
        writer.name("category")
        this.stringAdapter.toJson(writer, value_.category)
        writer.name("child_id")
        this.intAdapter.toJson(writer, value_.childId)
        writer.endObject()
    }
}
