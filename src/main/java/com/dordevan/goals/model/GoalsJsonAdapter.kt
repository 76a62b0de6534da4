/*
 * Converts Goals to and from JSON objects keyed "105", "103", "104" and "106", using one shared
 * list adapter for all four values. fromJson walks the object's names, decodes each known key into
 * a local variable and clears that key's bit in a mask. Unknown keys are skipped, and a JSON null
 * for a known key throws. When all four keys were seen, the plain constructor is used. Otherwise
 * the Kotlin default-arguments constructor is looked up once by reflection, cached, and given the
 * mask so that missing lists take their empty defaults. toJson always writes all four keys.
 */
package com.dordevan.goals.model

import com.britezo.ovia.domain.model.Data
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class GoalsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Goals>() {
    /**
     * Index order matters: selectName returns 0 for "105" (sleep), 1 for "103" (weight), 2 for
     * "104" (activity) and 3 for "106" (nutrition), matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("105", "103", "104", "106")
    /**
     * One adapter serves all four properties because they share the element type List<Data>.
     */
    private val listAdapter: JsonAdapter<List<Data>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Data::class.java), setOf(), "sleepGoals")

    /**
     * Cached after the first partial read so later partial objects skip the reflective lookup.
     */
    @Volatile
    private var constructor: Constructor<Goals>? = null

    override fun fromJson(reader: JsonReader): Goals {
        var sleepGoals: List<Data>? = null
        var weightGoals: List<Data>? = null
        var activityGoals: List<Data>? = null
        var nutritionGoals: List<Data>? = null
        // Starts with every bit set; bit i is cleared once property i is read, and a bit still set
        // tells the default constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for a name not in options; a repeated key overwrites the earlier value,
            // and its bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws instead of falling back to the empty-list default.
                    sleepGoals = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "sleepGoals",
                        "105",
                        reader
                    )
                    mask = mask and 1.inv()
                }

                1 -> {
                    weightGoals = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "weightGoals",
                        "103",
                        reader
                    )
                    mask = mask and 2.inv()
                }

                2 -> {
                    activityGoals = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "activityGoals",
                        "104",
                        reader
                    )
                    mask = mask and 4.inv()
                }

                3 -> {
                    nutritionGoals = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "nutritionGoals",
                        "106",
                        reader
                    )
                    mask = mask and 8.inv()
                }

                -1 -> {
                    // Both the unknown name and its value must be consumed to keep the reader
                    // positioned on the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties were read, so no defaults are needed
        return if (mask == -16) {
            Goals(
                sleepGoals = sleepGoals as List<Data>,
                weightGoals = weightGoals as List<Data>,
                activityGoals = activityGoals as List<Data>,
                nutritionGoals = nutritionGoals as List<Data>,
            )
        } else {
            // Example: only "105" and "104" present gives mask -1 & ~1 & ~4 = -6, not -16, so this
            // path runs with bits 1 and 3 still set, and weightGoals and nutritionGoals become
            // empty lists.
            val localConstructor: Constructor<Goals> = this.constructor ?: run {
                Goals::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructor = it }
            }
            // The trailing null fills the DefaultConstructorMarker slot of the synthetic
            // constructor.
            localConstructor.newInstance(
                sleepGoals,
                weightGoals,
                activityGoals,
                nutritionGoals,
                mask,
                null
            )
        }

    }

    /**
     * Null values are rejected here; callers needing null support must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Goals?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("105")
        listAdapter.toJson(writer, value_.sleepGoals)
        writer.name("103")
        listAdapter.toJson(writer, value_.weightGoals)
        writer.name("104")
        listAdapter.toJson(writer, value_.activityGoals)
        writer.name("106")
        listAdapter.toJson(writer, value_.nutritionGoals)
        writer.endObject()
    }

    override fun toString(): String {
        // 27 is the exact length of "GeneratedJsonAdapter(Goals)": 21 + 5 + 1 characters.
        return buildString(capacity = 27) {
            append("GeneratedJsonAdapter(")
            append("Goals")
            append(')')
        }
    }
}
