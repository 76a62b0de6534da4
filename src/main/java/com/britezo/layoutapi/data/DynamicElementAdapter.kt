package com.britezo.layoutapi.data

import com.britezo.layoutapi.domain.model.CellElement
import com.britezo.layoutapi.domain.model.Element
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import timber.log.Timber
import java.io.IOException

/**
 * Reads a JSON array into a list of elements without failing on bad entries: malformed items are
 * logged and dropped, and a parse error returns what was read so far. Writing JSON is not
 * supported.
 */
class DynamicElementAdapter : JsonAdapter<List<Element>>() {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val cellElementAdapter = moshi.adapter(CellElement::class.java)
    private val elementAdapter = moshi.adapter(Element::class.java)

    /**
     * Returns null for any value that is not an object. Type 4 becomes a CellElement and any other
     * type becomes a plain Element.
     */
    private fun readElement(reader: JsonReader): Element? {
        if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
            Timber.tag("DynamicElementAdapter").w("Expected BEGIN_OBJECT but found ${reader.peek()}")
            // The value is consumed so the caller's hasNext loop moves on to the next entry
            // instead of seeing the same token again.
            reader.skipValue()
            return null
        }

        // Holds every field except elementCollection, so it can be turned into a model through
        // fromJsonValue.
        val jsonObject = mutableMapOf<String, Any?>()
        var typeRaw: Int? = null
        var elements: List<Element>? = null

        try {
            reader.beginObject()

            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    "type" -> {
                        // A non-integer type throws JsonDataException, which the outer catch
                        // handles.
                        typeRaw = reader.nextInt()
                        jsonObject[name] = typeRaw
                    }
                    "elementCollection" -> {
                        // Nested elements are read with this lenient reader instead of being
                        // stored in jsonObject. Any value that is not an array, including null,
                        // leaves the cell with no children.
                        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                            elements = readElements(reader)
                        } else {
                            reader.skipValue()
                            elements = null
                        }
                    }
                    else -> {
                        try {
                            // readJsonValue produces maps, lists, strings, booleans or doubles. A
                            // field that fails here is kept as null so the other fields still get
                            // parsed.
                            jsonObject[name] = reader.readJsonValue()
                        } catch (e: JsonDataException) {
                            Timber.tag("DynamicElementAdapter").e(e, "Error reading value for '$name'")
                            jsonObject[name] = null
                        }
                    }
                }
            }

            reader.endObject()
        } catch (e: JsonDataException) {
            Timber.tag("DynamicElementAdapter").e(e, "Error parsing element")
        }

        // Type 4 is a cell, whose nested elements are attached after parsing
        return if (typeRaw == 4) {
            val cellElement = cellElementAdapter.fromJsonValue(jsonObject)
            // Stays null when elementCollection was missing or was not an array.
            cellElement?.apply { elementCollection = elements }
        } else {
            elementAdapter.fromJsonValue(jsonObject)
        }
    }

    /**
     * Entries that are not objects are dropped, so an empty or all-invalid array gives an empty
     * list.
     */
    private fun readElements(reader: JsonReader): List<Element> {
        val elements = mutableListOf<Element>()
        reader.beginArray()

        while (reader.hasNext()) {
            val element = readElement(reader)
            if (element != null) {
                elements.add(element)
            }
        }

        reader.endArray()
        return elements
    }

    /**
     * Accepts objects, nulls and arrays of objects mixed together, flattening one level. For
     * example, [{a}, [{b}, {c}], null] yields three elements.
     */
    @FromJson
    override fun fromJson(reader: JsonReader): List<Element> {
        val elements = mutableListOf<Element>()
        return try {
            reader.beginArray()
            while (reader.hasNext()) {
                when (reader.peek()) {
                    JsonReader.Token.BEGIN_ARRAY -> {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val element = readElement(reader)
                            if (element != null) {
                                elements.add(element)
                            }
                        }
                        reader.endArray()
                    }
                    JsonReader.Token.BEGIN_OBJECT -> {
                        val element = readElement(reader)
                        if (element != null) {
                            elements.add(element)
                        }
                    }
                    // Null entries are consumed and add nothing.
                    JsonReader.Token.NULL -> reader.nextNull<Any>()
                    else -> {
                        Timber.tag("DynamicElementAdapter").w("Unexpected token ${reader.peek()} while parsing elements")
                        reader.skipValue()
                    }
                }
            }
            reader.endArray()
            elements
        } catch (e: JsonDataException) {
            Timber.tag("DynamicElementAdapter").e(e, "Error parsing JSON")
            elements
        } catch (e: IOException) {
            Timber.tag("DynamicElementAdapter").e(e, "I/O error during JSON parsing")
            elements
        }
    }

    @ToJson
    override fun toJson(
        writer: JsonWriter,
        value: List<Element>?
    ) {
        // Always throws, so this adapter is only usable for reading.
        throw UnsupportedOperationException("Serialization not supported")
    }
}
