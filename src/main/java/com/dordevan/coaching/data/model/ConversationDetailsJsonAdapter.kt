/*
 * Converts between a JSON object with seven snake_case keys and a ConversationDetails, using
 * delegate adapters taken from Moshi once when the adapter is built. fromJson walks the object's
 * keys, stores each parsed value in a local and clears one bit of a mask per field. It then calls
 * the plain constructor if every field appeared, or a cached reflective default-argument
 * constructor if not. toJson writes all seven keys back in a fixed order. The only mutable state
 * is the cached constructor.
 */
package com.dordevan.coaching.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class ConversationDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ConversationDetails>() {
    /**
     * Index order must match the when branches in fromJson (conv_id is 0, nickname is 6);
     * reordering these names routes values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conv_id", "conv_subject",
            "text", "sender_id", "opened", "added", "nickname")

    private val idAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "subject")

    private val senderIdAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "senderId")

    private val openedAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "opened")

    private val nicknameAdapter: JsonAdapter<Nickname> =
            moshi.adapter(Nickname::class.java, emptySet(), "nickname")

    @Volatile
    private var constructorCache: Constructor<ConversationDetails>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ConversationDetails)"

    override fun fromJson(reader: JsonReader): ConversationDetails {
        var id: Long? = 0L
        var subject: String? = null
        var text: String? = null
        var senderId: Int? = 0
        var opened: Boolean? = false
        var added: String? = null
        var nickname: Nickname? = null
        // All bits start set, and each field found clears its own bit (id 1, subject 2, text 4,
        // senderId 8, opened 0x10, added 0x20, nickname 0x40), so a bit still set marks a missing
        // field; a repeated key overwrites the value and clears the same bit again.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any field throws, naming both the Kotlin property and its
                    // JSON key.
                    id = idAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("id", "conv_id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    subject = stringAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("subject", "conv_subject", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    text = stringAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("text", "text", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    senderId = senderIdAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("senderId", "sender_id", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    opened = openedAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("opened", "opened", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    added = stringAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("added", "added", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    nickname = nicknameAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("nickname", "nickname", reader)
                    mask = mask and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All seven fields present: call the primary constructor directly
        if (mask == 0xffffff80.toInt()) {
            return ConversationDetails(
                id = id!!,
                subject = subject!!,
                text = text!!,
                senderId = senderId!!,
                opened = opened!!,
                added = added!!,
                nickname = nickname!!
            )
        } else {
            // In the Kotlin default-argument constructor the trailing Int is the mask, and a set
            // bit selects the declared default for that parameter; e.g. with only nickname absent
            // the mask is 0xffffffc0, so bit 0x40 gives nickname its default.
            val localConstructor = this.constructorCache
                    ?: ConversationDetails::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, Nickname::class.java,
                      Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorCache = it
                }
            return localConstructor.newInstance(
                id,
                subject,
                text,
                senderId,
                opened,
                added,
                nickname,
                mask,
                null
            )
        }
    }

    /**
     * Every field is written, in the same key order as options, so the output has all seven keys
     * even when some took defaults on read.
     */
    override fun toJson(writer: JsonWriter, value_: ConversationDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conv_id")
        idAdapter.toJson(writer, value_.id)
        writer.name("conv_subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("sender_id")
        senderIdAdapter.toJson(writer, value_.senderId)
        writer.name("opened")
        openedAdapter.toJson(writer, value_.opened)
        writer.name("added")
        stringAdapter.toJson(writer, value_.added)
        writer.name("nickname")
        nicknameAdapter.toJson(writer, value_.nickname)
        writer.endObject()
    }
}
