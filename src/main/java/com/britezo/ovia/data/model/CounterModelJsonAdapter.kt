/*
 * Converts CounterModel to and from a JSON object with the keys "type", "subtype", "value" and
 * "datetime". fromJson records in a bit mask which keys it has read. When all four appeared, it
 * uses the plain constructor. Otherwise it calls Kotlin's defaults constructor through reflection,
 * so absent fields keep their declared defaults. That reflected constructor is cached in a
 * volatile field shared across calls. toJson always writes all four keys.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CounterModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CounterModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("type", "subtype", "value", "datetime"))

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        setOf(), "type")

    /**
     * This primitive int adapter reads both "subtype" and "value".
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        setOf(), "subtype")

    /**
     * Volatile, so a constructor looked up on one thread is visible to others. Two threads racing
     * only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CounterModel>? = null

    public override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("CounterModel").append(')')
        }

    public override fun fromJson(reader: JsonReader): CounterModel {
        var type: String? = null
        // The starting 0 is never what the result gets: an absent key leaves its mask bit set, and
        // the defaults constructor then uses the declared default instead of the argument.
        var subtype: Int? = 0
        var value_: Int? = 0
        var datetime: String? = null
        // Bit i set means the property at options index i was not read; -1 starts with every bit
        // set.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    // Clears bit 0. For example, reading only "type" and "value" leaves mask0 =
                    // 0xfffffffa, so subtype and datetime take their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    subtype = intAdapter.fromJson(reader)
                    if (subtype == null) {
                        throw Util.unexpectedNull("subtype", "subtype", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    value_ = intAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    datetime = stringAdapter.fromJson(reader)
                    if (datetime == null) {
                        throw Util.unexpectedNull("datetime", "datetime", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                else -> 	{
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means the low four bits, one per property, were all cleared.
        if (mask0 == 0xfffffff0.toInt()) {
            // Every property was present, so the primary constructor is enough
            return CounterModel(type as String, subtype!!, value_!!, datetime as String)
        }
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<CounterModel> =
            this.constructorRef ?: CounterModel::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
        return localConstructor.newInstance(
            type,
            subtype,
            value_,
            datetime,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: CounterModel?): Unit {
        // Null is rejected rather than written; use nullSafe() for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("subtype")
        intAdapter.toJson(writer, value.subtype)
        writer.name("value")
        intAdapter.toJson(writer, value.value)
        writer.name("datetime")
        stringAdapter.toJson(writer, value.datetime)
        writer.endObject()
    }
}
