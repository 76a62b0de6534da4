/*
 * Reads and writes EmailSettingsResponse as a JSON object. Key "1104" holds category options and
 * key "146" holds settings values, and each list is delegated to an adapter obtained from Moshi.
 * fromJson tracks which keys it read in a bit mask. With both keys present it calls the primary
 * constructor. Otherwise it reflects the defaults constructor, cached in a volatile field, so a
 * missing list becomes empty. Present-but-null values throw, and unknown keys are skipped.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EmailSettingsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmailSettingsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("1104", "146"))

    /**
     * Both list adapters are built once per adapter instance and reused on every call.
     */
    private val mutableListOfCategoryOptionAdapter: JsonAdapter<MutableList<CategoryOption>> =
        moshi.adapter<MutableList<CategoryOption>>(Types.newParameterizedType(MutableList::class.java,
            CategoryOption::class.java), setOf(), "categoryOptions")

    private val mutableListOfSettingsValueAdapter: JsonAdapter<MutableList<SettingsValue>> =
        moshi.adapter<MutableList<SettingsValue>>(Types.newParameterizedType(MutableList::class.java, SettingsValue::class.java),
            setOf(), "values")

    @Volatile
    private var constructorRef: Constructor<EmailSettingsResponse>? = null

    public override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append("EmailSettingsResponse").append(')')
        }

    public override fun fromJson(reader: JsonReader): EmailSettingsResponse {
        var categoryOptions: MutableList<CategoryOption>? = null
        var values: MutableList<SettingsValue>? = null
        // Bit 0 tracks "1104" and bit 1 tracks "146"; a bit that stays set means that property
        // takes its default.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    categoryOptions = mutableListOfCategoryOptionAdapter.fromJson(reader)
                    if (categoryOptions == null) {
                        throw Util.unexpectedNull("categoryOptions",
                            "1104", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    values = mutableListOfSettingsValueAdapter.fromJson(reader)
                    if (values == null) {
                        throw Util.unexpectedNull("values", "146",
                            reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                else -> 	{
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared. Input {"146": []} instead leaves mask0 =
        // 0xfffffffd, so the reflected path runs and categoryOptions becomes an empty list.
        if (mask0 == 0xfffffffc.toInt()) {
            // Every property was present, so the primary constructor is enough
            return EmailSettingsResponse(categoryOptions as MutableList<CategoryOption>, values as MutableList<SettingsValue>)
        }
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<EmailSettingsResponse> =
            this.constructorRef ?: EmailSettingsResponse::class.java.getDeclaredConstructor(List::class.java,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
        // categoryOptions or values may still be null here; a set mask bit makes the constructor
        // substitute the declared empty list.
        return localConstructor.newInstance(
            categoryOptions,
            values,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: EmailSettingsResponse?): Unit {
        // Both keys are written even when a list is empty, so the output always contains "1104"
        // and "146".
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1104")
        mutableListOfCategoryOptionAdapter.toJson(writer, value.categoryOptions)
        writer.name("146")
        mutableListOfSettingsValueAdapter.toJson(writer, value.values)
        writer.endObject()
    }
}
