/*
 * Converts BatchData to and from JSON with Moshi. fromJson reads the three known keys in any order
 * and skips unknown ones. It records which keys were seen in a bit mask, then calls the primary
 * constructor if all three appeared, or a cached reflective defaults constructor otherwise. toJson
 * always writes all three keys, including a null propertyID.
 */
package com.dordevan.checklists.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BatchDataJsonAdapter(moshi: Moshi) : JsonAdapter<BatchData>() {
    /**
     * Index order matches the when branches in fromJson: 0 is propertyID, 1 is id, 2 is text.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("propertyID", "id", "text")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "propertyID"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "text"
    )

    @Volatile
    private var constructorRef: Constructor<BatchData>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("BatchData").append(')')
    }

    override fun fromJson(reader: JsonReader): BatchData {
        var propertyID: Int? = null
        // Starts at 0 rather than null so the cast below cannot fail; when id is missing, its mask
        // bit makes the constructor use the declared default instead.
        var id: Int? = 0
        var text: String? = null
        // A bit stays set while the matching field has not been read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    propertyID = nullableIntAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 2 cleared is -8, so all three keys were read; for example, reading
        // only id and text leaves -7 and takes the reflective path.
        if (mask == -8) {
            return BatchData(
                propertyID = propertyID,
                id = id as Int,
                text = text as String
            )
        }
        // Missing fields take the defaults of the synthetic constructor
        val localConstructor: Constructor<BatchData> = constructorRef
            ?: BatchData::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Each set bit in mask makes the constructor use that parameter's default; the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(propertyID, id, text, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: BatchData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("propertyID")
        nullableIntAdapter.toJson(writer, value_.propertyID)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
