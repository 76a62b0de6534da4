/*
 * Serializes values to JSON through one JsonWriter, acting as the top-level, struct, map and list
 * encoder at once. Each begin method opens a JSON container and returns this same object, so
 * nested encoders all append to the shared writer. Field methods write the key and then the value,
 * so callers must keep begin and end calls paired and in order. When writing is done, toByteArray
 * takes the accumulated bytes.
 */
package serial.json

import aws.smithy.kotlin.runtime.serde.SerializationException
import content.JsonElement
import content.JsonElement.JsonArray
import content.JsonElement.JsonBoolean
import content.JsonElement.JsonNumber
import content.JsonElement.JsonObject
import content.JsonElement.JsonString
import serde.Encoder
import serde.ListEncoder
import serde.MapEncoder
import serde.SerialDescriptor
import serde.SerializableValue
import serde.StructEncoder

class JsonEncoder :
    Encoder,
    StructEncoder,
    MapEncoder,
    ListEncoder {

    /**
     * Every method appends to this one writer in call order, so the order of calls alone decides
     * the JSON structure.
     */
    private val writer: JsonWriter = JsonWriters.create()

    /**
     * The descriptor's name is written as a key before the object opens, so this fits only inside
     * an already open object. The block receives this encoder, and the object is closed after the
     * block returns.
     */
    override fun encodeStruct(descriptor: SerialDescriptor, block: StructEncoderCallback) {
        val name = descriptor.name()
        writer.name(name)
        val encoder = beginStruct(descriptor)
        block(encoder)
        encoder.endStruct()
    }

    override fun encodeStructField(descriptor: SerialDescriptor, value: SerializableValue<*>) {
        writer.name(descriptor.name())
        value.serialize(this)
    }

    /**
     * The key is always written, so a missing value becomes a JSON null rather than an omitted
     * field.
     */
    override fun encodeNullableStructField(key: String, value: SerializableValue<*>?) {
        writer.name(key)
        if (value != null) {
            value.serialize(this)
        } else {
            writer.nullValue()
        }
    }

    override fun encodeDoubleField(descriptor: SerialDescriptor, value: Double) {
        writer.name(descriptor.name())
        writeDouble(value)
    }

    override fun encodeNullableDoubleField(key: String, value: Double?) {
        writer.name(key)
        if (value != null) {
            writeDouble(value)
        } else {
            writer.nullValue()
        }
    }

    override fun encodeString(value: String) {
        writer.value(value)
    }

    override fun encodeStringField(key: String, value: String?) {
        writer.name(key)
        if (value != null) {
            encodeString(value)
        } else {
            writer.nullValue()
        }
    }

    fun writeBoolean(value: Boolean) {
        writer.value(value)
    }

    override fun encodeBooleanField(descriptor: SerialDescriptor, value: Boolean) {
        writer.name(descriptor.name())
        writeBoolean(value)
    }

    override fun encodeListField(descriptor: SerialDescriptor, block: ListEncoderCallback) {
        writer.name(descriptor.name())
        val encoder = beginList(descriptor)
        block(encoder)
        encoder.endList()
    }

    /**
     * Unlike encodeListField, the key comes from the argument rather than a descriptor, and the
     * block receives this object as a plain Encoder.
     */
    override fun encodeNamedListField(
        key: String,
        listDescriptor: SerialDescriptor,
        block: EncoderCallback
    ) {
        writer.name(key)
        beginList(listDescriptor)
        block(this)
        endList()
    }

    override fun encodeIntField(descriptor: SerialDescriptor, value: Int) {
        writer.name(descriptor.name())
        writeInt(value)
    }

    fun writeInt(value: Int) {
        writer.value(value)
    }

    /**
     * Structs and maps both become JSON objects, so endStruct and endMap close the same kind of
     * container.
     */
    override fun endStruct() = writer.endObject()

    override fun encodeStringElement(descriptor: SerialDescriptor, value: String) {
        writer.name(descriptor.name())
        encodeString(value)
    }

    override fun encodeSerializableValue(value: SerializableValue<*>) {
        value.serialize(this)
    }

    override fun beginStruct(descriptor: SerialDescriptor): StructEncoder {
        writer.beginObject()
        return this
    }

    override fun beginList(descriptor: SerialDescriptor): ListEncoder {
        writer.beginArray()
        return this
    }

    override fun beginMap(descriptor: SerialDescriptor): MapEncoder {
        writer.beginObject()
        return this
    }

    override fun endList() {
        writer.endArray()
    }

    override fun endMap() {
        writer.endObject()
    }

    /**
     * A null result from takeBytes is treated as an empty payload and raised as a
     * SerializationException.
     */
    override fun toByteArray(): ByteArray =
        writer.takeBytes() ?: throw SerializationException("Serializer payload is empty")

    /**
     * Specialized encoders
     */
    override fun encodeJsonElementField(descriptor: SerialDescriptor, value: JsonElement?) {
        writer.name(descriptor.name())
        writeJsonElement(value)
    }

    /**
     * Recurses through array elements and object members, and writes numbers through rawNumber
     * using their stored value. For example, an object whose member a holds an array with the
     * number 1 is written as {"a":[1]}.
     */
    fun writeJsonElement(elem: JsonElement?) {
        when (elem) {
            is JsonNumber -> writer.rawNumber(elem.value)
            is JsonString -> writer.value(elem.value)
            is JsonBoolean -> writer.value(elem.value)
            null -> writer.nullValue()
            is JsonArray -> {
                writer.beginArray()
                elem.elements.forEach { e ->
                    writeJsonElement(e)
                }
                writer.endArray()
            }

            is JsonObject -> {
                writer.beginObject()
                elem.members.forEach { (key, value) ->
                    writer.name(key)
                    writeJsonElement(value)
                }
                writer.endObject()
            }
        }
    }

    fun writeDouble(value: Double) {
        // JSON has no literal for NaN or the infinities, so they are written as strings
        if (value in nonFiniteDoubles) {
            // toString yields NaN, Infinity or -Infinity, so positive infinity is written as the
            // string "Infinity".
            writer.value(value.toString())
            return
        }
        writer.value(value)
    }

    companion object {
        /**
         * Set membership uses boxed equality, under which NaN equals NaN, so the in check matches
         * NaN even though NaN == NaN is false for primitives.
         */
        private val nonFiniteDoubles = setOf(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NaN)
        private val nonFiniteFloats = setOf(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NaN)
    }
}
