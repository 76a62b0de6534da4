/*
 * Reads and writes ResponseInfoCards as a JSON object whose key "1164" holds an array of InfoCard
 * values, parsed by a list adapter that Moshi builds for that element type. fromJson tracks the
 * key in bit 0 of a mask. It uses the primary constructor when the key was read, or the reflected
 * defaults constructor, cached in constructorRef, when it was not.
 */
package com.britezo.ovia.model.benefit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResponseInfoCardsJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseInfoCards>() {
    private val options = JsonReader.Options.of("1164")

    /**
     * Types.newParameterizedType describes List<InfoCard>, so Moshi resolves an adapter for the
     * InfoCard element type rather than for a raw list.
     */
    private val listOfInfoCardAdapter = moshi.adapter<List<InfoCard>>(
        Types.newParameterizedType(List::class.java, InfoCard::class.java),
        emptySet(),
        "cards"
    )

    @Volatile
    private var constructorRef: Constructor<ResponseInfoCards>? = null

    override fun toString() = buildString(39) {
        append("GeneratedJsonAdapter(").append("ResponseInfoCards").append(')')
    }

    override fun fromJson(reader: JsonReader): ResponseInfoCards {
        var cards: List<InfoCard>? = null
        // A cleared bit marks a property read from the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for "1164" throws; only a missing key yields the empty-list
                    // default. An empty array [] is read as an empty list and counts as present.
                    cards = listOfInfoCardAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cards", "1164", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return ResponseInfoCards(
                cards = cards as List<InfoCard>
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The signature looked up here must match the defaults constructor: the list, the
                // int mask, and the marker type.
                localConstructor = ResponseInfoCards::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // Reached only when "1164" was absent: cards is null and mask -1, so cards defaults to
            // an empty list.
            return localConstructor!!.newInstance(cards, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ResponseInfoCards?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1164")
        // The key is always written, so an empty cards list comes out as an empty array.
        listOfInfoCardAdapter.toJson(writer, value.cards)
        writer.endObject()
    }
}
