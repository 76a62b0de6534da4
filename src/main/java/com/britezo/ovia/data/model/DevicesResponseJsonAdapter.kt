/*
 * Reads and writes DevicesResponse as an object with the single key "1141". fromJson tracks in a
 * bit mask whether that key was read. If it was, the primary constructor is called directly;
 * otherwise the Kotlin default-arguments constructor is called through reflection so that the
 * declared empty-list default applies. That constructor is looked up once and cached.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor

class DevicesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DevicesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("1141")

    private val mutableListOfDeviceAdapter: JsonAdapter<MutableList<Device>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Device::class.java), emptySet(), "data")

    /**
     * Threads racing past the null check may each look up the constructor, but they store
     * equivalent values, so the cache stays consistent.
     */
    @Volatile
    private var constructorRef: Constructor<DevicesResponse>? = null

    override fun toString(): String {
        return buildString(37) { append("GeneratedJsonAdapter(").append("DevicesResponse").append(')') }
    }

    override fun fromJson(reader: JsonReader): DevicesResponse {
        var data_: MutableList<Device>? = null
        // All bits start set; bit 0 set means the data parameter still needs its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data_ = mutableListOfDeviceAdapter.fromJson(reader)
                    // non-null value
                    if (data_ == null) {
                        // An explicit null list raises a JsonDataException rather than falling
                        // back to the default.
                        throw Util.unexpectedNull("data_", "1141", reader)
                    }
                    // Clearing bit 0 turns -1 into 0xfffffffe, which is -2 as an Int.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals -2 only after the key was read with a non-null value, so the cast to a
        // non-null list holds.
        if (mask0 == 0xfffffffe.toInt()) {
            // constructor has all arguments
            return DevicesResponse(data_ as MutableList<Device>)
        } else {
            // pick the cached constructor
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // This is the (MutableList, int, marker) constructor Kotlin emits for default
                // parameters; the mask passed to it selects which arguments take their defaults.
                localConstructor =
                    DevicesResponse::class.java.getDeclaredConstructor(
                        MutableList::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructor
            }
            // create the instance
            return localConstructor.newInstance(data_, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DevicesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1141")
        // The list is always written, even when empty.
        mutableListOfDeviceAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
