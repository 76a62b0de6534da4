/*
 * Reads and writes DataPoint as a JSON object keyed by snake_case names, matching names against a
 * fixed options list and handing each value to a Moshi adapter for its type. fromJson records in a
 * bit mask which of the eight properties appeared. If all appeared it calls the primary
 * constructor; otherwise it reflects on the Kotlin synthetic defaults constructor and passes the
 * mask so absent properties take their declared defaults. toJson hands every property, null or
 * not, to its adapter in a fixed order.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated adapter for [DataPoint]
 */
class DataPointJsonAdapter(moshi: Moshi) : JsonAdapter<DataPoint>() {

    @Volatile
    private var constructorRef: Constructor<DataPoint>? = null

    /**
     * The order here fixes the index selectName returns and the bit each branch clears: index n
     * clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "section_id", "block_id", "data_pid", "data_pid2", "data_value",
        "alternative_value", "datetime", "source_type"
    )

    /**
     * One Int adapter serves all four Int fields; a JSON null read through it throws
     * unexpectedNull instead of falling back to the -1 default.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sectionId")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "dataValue")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "timestamp")

    /**
     * javaObjectType gives the boxed Integer adapter, which lets source_type be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "_sourceType")

    override fun fromJson(reader: JsonReader): DataPoint {
        // Locals start at placeholders, not the class defaults; the mask decides whether these
        // values or the defaults reach the object.
        var sectionId: Int = 0
        var blockId: Int = 0
        var dataPid: Int = 0
        var dataPid2: Int = 0
        var dataValue: Any? = null
        var alternativeValue: Any? = null
        var timestamp: String? = null
        var sourceType: Int? = null
        // All bits start set, and each property read clears its bit, so a cleared bit means the
        // value came from JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sectionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sectionId",
                        "section_id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    blockId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockId",
                        "block_id", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    dataPid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataPid",
                        "data_pid", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    dataPid2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataPid2",
                        "data_pid2", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    dataValue = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    alternativeValue = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    timestamp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    sourceType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        // Clearing 0x1 through 0x80 from -1 leaves -256 only when all eight keys were read; a
        // repeated key clears the same bit again and its last value wins.
        reader.endObject()
        // Every property was present, so no defaults are needed
        if (mask0 == -256) {
            return DataPoint(sectionId, blockId, dataPid, dataPid2, dataValue, alternativeValue, timestamp, sourceType)
        }
        // The synthetic constructor takes the eight property types, an Int mask whose set bits
        // mark parameters to default, and the marker type.
        val localConstructor: Constructor<DataPoint> = this.constructorRef
            ?: DataPoint::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Any::class.java,
                Any::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For example, if only section_id and data_value were present, bits 0x1 and 0x10 are
        // cleared, so the other six take defaults such as -1 for blockId and 1 for _sourceType;
        // the trailing null fills the marker slot.
        return localConstructor.newInstance(
            sectionId, blockId, dataPid, dataPid2, dataValue, alternativeValue, timestamp, sourceType, mask0, null
        )
    }

    /**
     * The Any values go through Moshi's Object adapter, which picks an adapter from each value's
     * runtime class.
     */
    override fun toJson(writer: JsonWriter, value: DataPoint?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("section_id")
        intAdapter.toJson(writer, value.sectionId)
        writer.name("block_id")
        intAdapter.toJson(writer, value.blockId)
        writer.name("data_pid")
        intAdapter.toJson(writer, value.dataPid)
        writer.name("data_pid2")
        intAdapter.toJson(writer, value.dataPid2)
        writer.name("data_value")
        nullableAnyAdapter.toJson(writer, value.dataValue)
        writer.name("alternative_value")
        nullableAnyAdapter.toJson(writer, value.alternativeValue)
        writer.name("datetime")
        nullableStringAdapter.toJson(writer, value.timestamp)
        writer.name("source_type")
        nullableIntAdapter.toJson(writer, value._sourceType)
        writer.endObject()
    }

    /**
     * 31 is the exact length of the result: 21 for the prefix, 9 for the name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("DataPoint").append(')')
    }
}
