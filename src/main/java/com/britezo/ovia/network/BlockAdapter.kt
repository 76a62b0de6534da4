/*
 * Decodes one Block from a JSON object by hand. It reads the fields from a peeked copy of the
 * reader and then skips the object on the original reader. The rows field is decoded as a list of
 * lists whose element class depends on the block_type read earlier in the same object. Bad data or
 * I/O errors are logged and yield null, and writing a Block is not supported.
 */
package com.britezo.ovia.network

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.britezo.ovia.data.model.logpage.Block
import com.britezo.ovia.data.model.logpage.BlockValidation
import com.britezo.ovia.data.model.logpage.ButtonRowItem
import com.britezo.ovia.data.model.logpage.ImageRowItem
import com.britezo.ovia.data.model.logpage.IncludeSummaryRowItem
import com.britezo.ovia.data.model.logpage.InputRowItem
import com.britezo.ovia.data.model.logpage.MeterRowItem
import com.britezo.ovia.data.model.logpage.PeriodItem
import com.britezo.ovia.data.model.logpage.RowItem
import com.britezo.ovia.data.model.logpage.SummaryItem
import com.britezo.ovia.data.model.logpage.TextAreaRowItem
import com.britezo.ovia.data.model.logpage.search.SearchRowItem
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.Type

@Suppress("TooGenericExceptionCaught")
class BlockAdapter : JsonAdapter<Block>() {
    private companion object {
        const val TAG = "BlockAdapter"
        /**
         * A private reflection-based Moshi, built once, decodes rows and validation independently
         * of any Moshi this adapter is added to.
         */
        private val moshi: Moshi =
            Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
        private val validationAdapter: JsonAdapter<BlockValidation> =
            moshi.adapter(BlockValidation::class.java)
    }

    // The row item class depends on the block type read so far
    private fun deserializeRows(reader: JsonReader, blockType: Int): List<List<Any>>? {
        // Several types share a class: 6, 12, 53, 256 and 57 map to InputRowItem, and 9 and 56 map
        // to IncludeSummaryRowItem. Any unlisted type, including 0 when rows comes before
        // block_type, falls back to RowItem.
        val itemType: Type = when (blockType) {
            3 -> SearchRowItem::class.java
            4 -> SummaryItem::class.java
            5 -> ButtonRowItem::class.java
            6 -> InputRowItem::class.java
            7 -> TextAreaRowItem::class.java
            8 -> ImageRowItem::class.java
            9 -> IncludeSummaryRowItem::class.java
            10 -> MeterRowItem::class.java
            12 -> InputRowItem::class.java
            50 -> PeriodItem::class.java
            53, 256 -> InputRowItem::class.java
            56 -> IncludeSummaryRowItem::class.java
            57 -> InputRowItem::class.java
            else -> RowItem::class.java
        }
    // Example: blockType 50 builds List<List<PeriodItem>>.
    val listType = Types.newParameterizedType(
        List::class.java,
        Types.newParameterizedType(List::class.java, itemType)
    )

        return moshi.adapter<List<List<Any>>>(listType).fromJson(reader)

    }

    private fun requireInt(reader: JsonReader, fieldName: String): Int {
        // This is stricter than nextInt alone, which in Moshi also accepts a quoted numeric
        // string. Here "5" or null raises a JsonDataException naming the field.
        if (reader.peek() != JsonReader.Token.NUMBER) {
            throw JsonDataException(
                "Expected NUMBER for $fieldName, but found ${reader.peek()}"
            )
        }
        return reader.nextInt()
    }

    private fun validateJsonObject(reader: JsonReader) {
        // require throws IllegalArgumentException, which neither catch clause in fromJson handles,
        // so a non-object value reaches the caller.
        require(reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            "Expected BEGIN_OBJECT but found ${reader.peek()}"
        }
    }

    @FromJson
    @Suppress("CyclomaticComplexMethod")
    override fun fromJson(reader: JsonReader): Block? {
        return try {
            validateJsonObject(reader)

            // Absent keys keep these values: id and type 0, timed false, and the rest null. A
            // repeated key keeps its last value.
            var blockId = 0
            var blockType = 0
            var dataPid: Int? = null
            var isTimed = false
            var rows: List<List<Any>>? = null
            var conditionalDisplay: Int? = null
            var validation: BlockValidation? = null

            // Reading through peekJson leaves reader at the object's start, so the code below can
            // still skip the whole object there.
            val blockReader = reader.peekJson()
            blockReader.beginObject()

            while (blockReader.hasNext()) {
                // Keys are handled in document order, so rows is decoded with whatever block_type
                // has been read before it.
                when (blockReader.nextName()) {
                    "block_id" -> blockId = requireInt(blockReader, "block_id")
                    "block_type" -> blockType = requireInt(blockReader, "block_type")
                    "data_pid" -> dataPid = requireInt(blockReader, "data_pid")
                    "timed" -> isTimed = blockReader.nextBoolean()
                    "rows" -> rows = deserializeRows(blockReader, blockType)
                    "conditional_display" ->
                        conditionalDisplay = requireInt(blockReader, "conditional_display")
                    "validation" -> validation = validationAdapter.fromJson(blockReader)
                    else -> blockReader.skipValue()
                }
            }
            blockReader.endObject()
            // Advances the original reader past the object that the peeked reader has already
            // consumed.
            reader.skipValue()

            Block(blockId, blockType, dataPid, isTimed, rows, conditionalDisplay, validation)
        } catch (e: JsonDataException) {
            Timber.tag(TAG).e(e, "JsonDataException while parsing Block: ${e.message}")
            // Skipping the unread object keeps the original reader positioned at the next value.
            // The IOException branch does not skip.
            reader.skipValue()
            null
        } catch (e: IOException) {
            Timber.tag(TAG).e(e, "IOException while parsing Block: ${e.message}")
            null
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Block?) {
        // Every attempt to serialize a Block through this adapter fails.
        throw UnsupportedOperationException("Not implemented")
    }
}
