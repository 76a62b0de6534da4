/*
 * Converts DataPoint objects to and from JSON objects that use snake_case keys plus a
 * serverBlockId key, using adapters built once from the supplied Moshi instance. fromJson walks
 * the object, matches each key against a fixed options table, decodes the value with the int,
 * untyped or string adapter, and records which keys appeared in a bitmask. When all nine keys
 * appear, it calls the primary constructor. Otherwise it calls the default-arguments constructor,
 * which it finds by reflection and caches in constructorRef. toJson writes the same nine keys in a
 * fixed order.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST", "ktlint:standard:property-naming")
public class DataPointJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DataPoint>() {
    @Volatile
    private var constructorRef: Constructor<DataPoint>? = null

    /**
     * Key order fixes the index that selectName returns: section_id is 0 and serverBlockId is 8.
     * These indexes match the when branches in fromJson and the bit each branch clears (index n
     * clears 1 shl n).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("section_id",
        "block_id", "data_pid", "data_pid2", "data_value", "alternative_value",
        "datetime", "summary", "serverBlockId")

    /**
     * Shared by all five Int properties. It yields null for a JSON null, and fromJson turns that
     * into an unexpected-null error because these fields cannot hold null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "sectionId")

    /**
     * Decodes data_value and alternative_value into whatever Moshi's untyped adapter produces,
     * such as a map, list, string, boolean, or a Double for any JSON number; a JSON null stays
     * null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
        emptySet(), "dataValue")

    /**
     * Used for datetime and summary, where a JSON null is kept as null rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_dateTime")

    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("DataPoint").append(')')
    }

    /**
     * A repeated key overwrites the earlier value. A key present with an explicit null still
     * clears its bit, so for the four nullable properties a JSON null replaces whatever default
     * the constructor would supply.
     */
    public override fun fromJson(reader: JsonReader): DataPoint {
        var sectionId: Int = 0
        var blockId: Int = 0
        var dataPid: Int = 0
        var dataPid2: Int = 0
        var dataValue: Any? = null
        var alternativeValue: Any? = null
        var _dateTime: String? = null
        var summary: String? = null
        var serverBlockId: Int = 0
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for an Int property throws instead of falling back to 0 or to a
                    // constructor default.
                    sectionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sectionId",
                        "section_id", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    blockId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockId",
                        "block_id", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    dataPid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataPid",
                        "data_pid", reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    dataPid2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataPid2",
                        "data_pid2", reader)
                    mask0 = mask0 and 8.inv()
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
                    _dateTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    summary = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    serverBlockId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverBlockId",
                        "serverBlockId", reader)
                    mask0 = mask0 and 0x100.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -512 is -1 with the low nine bits cleared, which means every key was seen and no default
        // is needed.
        if (mask0 == -512) {
            return DataPoint(
                sectionId = sectionId,
                blockId = blockId,
                dataPid = dataPid,
                dataPid2 = dataPid2,
                dataValue = dataValue,
                alternativeValue = alternativeValue,
                _dateTime = _dateTime,
                summary = summary,
                serverBlockId = serverBlockId
            )
        }
        // Some properties are missing, so let the default-arguments constructor fill them in.
        val localConstructor: Constructor<DataPoint> = this.constructorRef
            ?: DataPoint::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Any::class.java,
                Any::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells the default-arguments constructor which arguments to replace with their
        // declared defaults. For JSON with every key except serverBlockId, mask0 is -1 and not
        // 0xFF = -256, so bit 0x100 stays set and the placeholder 0 passed for serverBlockId is
        // ignored. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            sectionId,
            blockId,
            dataPid,
            dataPid2,
            dataValue,
            alternativeValue,
            _dateTime,
            summary,
            serverBlockId,
            mask0,
            null
        )
    }

    /**
     * Every key is written on each call, including serverBlockId, which keeps its property name
     * rather than a snake_case key. Callers that may pass a null DataPoint must use the nullSafe
     * wrapper.
     */
    public override fun toJson(writer: JsonWriter, value_: DataPoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("section_id")
        intAdapter.toJson(writer, value_.sectionId)
        writer.name("block_id")
        intAdapter.toJson(writer, value_.blockId)
        writer.name("data_pid")
        intAdapter.toJson(writer, value_.dataPid)
        writer.name("data_pid2")
        intAdapter.toJson(writer, value_.dataPid2)
        writer.name("data_value")
        nullableAnyAdapter.toJson(writer, value_.dataValue)
        writer.name("alternative_value")
        nullableAnyAdapter.toJson(writer, value_.alternativeValue)
        writer.name("datetime")
        nullableStringAdapter.toJson(writer, value_._dateTime)
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value_.summary)
        writer.name("serverBlockId")
        intAdapter.toJson(writer, value_.serverBlockId)
        writer.endObject()
    }
}
