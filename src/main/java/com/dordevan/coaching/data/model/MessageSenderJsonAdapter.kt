/*
 * Converts MessageSender to and from a JSON object with seven snake_case keys. fromJson reads each
 * key by its index in options, keeps the value in a local and clears that key's bit in a mask.
 * When all seven bits are cleared it calls the primary constructor; otherwise it passes the mask
 * to the Kotlin defaults constructor, which is found by reflection once and then cached. toJson
 * writes all seven keys in the same order as options.
 */
package com.dordevan.coaching.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

@StabilityInferred(parameters = 0)
class MessageSenderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageSender>() {
    @Volatile
    private var cachedConstructor: Constructor<MessageSender>? = null

    /**
     * selectName returns a key's index in this list, so the order must match the when branches and
     * bit positions in fromJson: sender_id is index 0 with bit 0x1, and away_message is index 6
     * with bit 0x40.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "sender_id",
            "display_name",
            "sender_icon",
            "sender_category",
            "availability_start_datetime",
            "availability_end_datetime",
            "away_message"
        )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "senderId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_displayName")

    private val senderCategoryAdapter: JsonAdapter<SenderCategory?> = moshi.adapter(SenderCategory::class.java, emptySet(), "_senderCategory")

    override fun fromJson(reader: JsonReader): MessageSender {
        reader.beginObject()
        var senderId: Int = 0
        // The mask starts with all bits set and each key clears its own bit, so a full object
        // leaves 0xFFFFFF80. If only sender_id and display_name arrive, it ends as 0xFFFFFFFC, and
        // the still-set bits 2 to 6 mark the parameters that take their declared defaults.
        var mask = -1
        var _displayName: String? = null
        var _icon: String? = null
        var _senderCategory: SenderCategory? = null
        var _openingTime: String? = null
        var _closingTime: String? = null
        var _awayMessage: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // sender_id is a non-null Int, so an explicit JSON null throws the exception
                    // built by unexpectedNull instead of defaulting to 0. A missing key leaves 0
                    // and bit 0x1 set.
                    senderId = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("senderId", "sender_id", reader)
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    // A JSON null here still clears the bit, so null is passed explicitly and
                    // overrides any default for display_name.
                    _displayName = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    _icon = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    _senderCategory = senderCategoryAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    _openingTime = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }

                5 -> {
                    _closingTime = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }

                6 -> {
                    _awayMessage = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // Every field was present, so the primary constructor can be called directly
        if (mask == 0xFFFFFF80.toInt()) {
            return MessageSender(
                senderId = senderId,
                _displayName = _displayName,
                _icon = _icon,
                _senderCategory = _senderCategory,
                _openingTime = _openingTime,
                _closingTime = _closingTime,
                awayMessage = _awayMessage
            )
        } else {
            // This constructor takes the seven fields, then the mask and a marker argument. It is
            // found by exact parameter types, so any change to MessageSender's parameters must be
            // mirrored here.
            val localConstructor = cachedConstructor
                ?: MessageSender::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    SenderCategory::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { cachedConstructor = it }

            return localConstructor.newInstance(
                senderId,
                _displayName,
                _icon,
                _senderCategory,
                _openingTime,
                _closingTime,
                _awayMessage,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MessageSender?) {
        // Null values are rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sender_id")
        intAdapter.toJson(writer, value_.senderId)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_._displayName)
        writer.name("sender_icon")
        stringAdapter.toJson(writer, value_._icon)
        writer.name("sender_category")
        senderCategoryAdapter.toJson(writer, value_._senderCategory)
        writer.name("availability_start_datetime")
        stringAdapter.toJson(writer, value_._openingTime)
        writer.name("availability_end_datetime")
        stringAdapter.toJson(writer, value_._closingTime)
        writer.name("away_message")
        stringAdapter.toJson(writer, value_.awayMessage)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("MessageSender").append(')').toString()
    }
}
