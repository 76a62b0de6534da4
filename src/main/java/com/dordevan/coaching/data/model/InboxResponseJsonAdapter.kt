/*
 * Reads and writes InboxResponse objects as JSON through Moshi, mapping the keys data, isLoading,
 * isEmpty and isEligible. fromJson walks the object once, handing the list to a list adapter and
 * each flag to one shared Boolean adapter, and records in a bit mask which defaulted flags were
 * present. When every flag was present it calls the constructor directly; otherwise it calls
 * Kotlin's defaults constructor through reflection, passing that mask so absent flags take their
 * declared defaults. toJson writes the same four keys back in a fixed order.
 */
package com.dordevan.coaching.data.model

import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import uimodel.ConversationUi
import java.lang.reflect.Constructor

internal class InboxResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InboxResponse>() {
    /**
     * Key order fixes the index selectName returns: 0 data, 1 isLoading, 2 isEmpty, 3 isEligible,
     * and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "isLoading", "isEmpty", "isEligible")
    private val listAdapter: JsonAdapter<List<ConversationUi>> =
        moshi.adapter<List<ConversationUi>>(
            Types.newParameterizedType(List::class.java, ConversationUi::class.java),
            emptySet(),
            "data"
        )
    /**
     * One Boolean adapter is shared by isLoading, isEmpty and isEligible.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isLoading")
    @Volatile
    private var constructorCache: Constructor<InboxResponse>? = null

    /**
     * Capacity 35 matches the finished text length: 21 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("InboxResponse")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): InboxResponse {
        // Every bit starts set, meaning use the default; a present flag clears the bit at its
        // constructor parameter position: isLoading bit 1, isEmpty bit 2, the RestError parameter
        // bit 3, isEligible bit 4.
        var mask: Int = -1
        var isLoadingResult: Boolean? = false
        var isEmptyResult: Boolean? = false
        var isEligibleResult: Boolean? = false
        var data: List<ConversationUi>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // data is required and has no default, so it clears no mask bit; an explicit
                    // null throws here, and absence throws missingProperty after the loop.
                    data = listAdapter.fromJson(reader)
                    if (data == null) {
                        throw JsonUtil.unexpectedNull("data_", "data", reader)
                    }
                }

                1 -> {
                    isLoadingResult = booleanAdapter.fromJson(reader)
                    if (isLoadingResult == null) {
                        throw JsonUtil.unexpectedNull("isLoading", "isLoading", reader)
                    }
                    // Clears bit 1 (value 2), marking isLoading as read; the next two branches
                    // clear bits 2 and 4 the same way.
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    isEmptyResult = booleanAdapter.fromJson(reader)
                    if (isEmptyResult == null) {
                        throw JsonUtil.unexpectedNull("isEmpty", "isEmpty", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    isEligibleResult = booleanAdapter.fromJson(reader)
                    if (isEligibleResult == null) {
                        throw JsonUtil.unexpectedNull("isEligible", "isEligible", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe9 is -1 with bits 1, 2 and 4 cleared, so this path runs only when all three
        // flags were read; bit 3 stays set because no key fills the RestError parameter. Example:
        // an object with only data and isLoading ends at 0xfffffffd and takes the reflective path.
        if (mask == 0xffffffe9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return InboxResponse(
                data = data ?: throw JsonUtil.missingProperty("data_", "data", reader),
                isLoading = isLoadingResult ?: true,
                isEmpty = isEmptyResult ?: true,
                isEligible = isEligibleResult ?: true
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which includes a mask and a
            // DefaultConstructorMarker
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<InboxResponse> =
                constructorCache ?: InboxResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    RestError::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorCache = it }
            // Null goes in for the RestError argument while bit 3 is set, so the constructor
            // substitutes its default; flags still holding their initial false are likewise
            // replaced wherever their bits remain set.
            return localConstructor.newInstance(
                data ?: throw JsonUtil.missingProperty("data_", "data", reader),
                isLoadingResult ?: true,
                isEmptyResult ?: true,
                null,
                isEligibleResult ?: true,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: InboxResponse?) {
        // A null value throws; callers needing null support must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes only the four option keys, in options order.
        writer.beginObject()
        writer.name("data")
        listAdapter.toJson(writer, value.data)
        writer.name("isLoading")
        booleanAdapter.toJson(writer, value.isLoading)
        writer.name("isEmpty")
        booleanAdapter.toJson(writer, value.isEmpty)
        writer.name("isEligible")
        booleanAdapter.toJson(writer, value.isEligible)
        writer.endObject()
    }
}
