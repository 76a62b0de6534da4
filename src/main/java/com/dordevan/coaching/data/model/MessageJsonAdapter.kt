/*
 * Reads and writes Message objects as JSON through Moshi, matching the keys message_id, text,
 * sender_id, added and nickname. fromJson reads each known key with a type adapter, rejects an
 * explicit null for the id, sender id and nickname, and tracks in a bit mask which of the two
 * defaulted fields, id and senderId, appeared. With both present it calls the Message constructor
 * directly; otherwise it reflects once for Kotlin's defaults constructor, caches it, and passes
 * the mask so missing fields take their declared defaults. toJson writes all five keys back.
 */
package com.dordevan.coaching.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

internal class MessageJsonAdapter(moshi: Moshi) : JsonAdapter<Message>() {
    /**
     * selectName returns indices 0 to 4 in this order; any other key gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("message_id", "text", "sender_id", "added", "nickname")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "text")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "senderId")
    private val nicknameAdapter: JsonAdapter<Nickname> =
        moshi.adapter<Nickname>(Nickname::class.java, emptySet(), "nickname")
    /**
     * Cached defaults constructor, found on the first object lacking message_id or sender_id;
     * concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorCache: Constructor<Message>? = null

    /**
     * Capacity 29 equals the finished length: 21 + 7 + 1 characters.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(")
        append("Message")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): Message {
        // All bits set means every parameter uses its default; bit 0 is id and bit 2 is senderId,
        // matching their constructor parameter positions.
        var mask: Int = -1
        // These initial values reach the constructor only while their mask bit is set, where it
        // ignores them: a missing message_id yields -1, not 0.
        var idResult: Long? = 0L
        var textResult: String? = null
        var senderIdResult: Int? = 0
        var addedTimeResult: String? = null
        var nicknameResult: Nickname? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    idResult = longAdapter.fromJson(reader)
                    if (idResult == null) {
                        throw JsonUtil.unexpectedNull("id", "message_id", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }

                // text and added have no default and no null check, so absence or null leaves them
                // null and touches no mask bit.
                1 -> textResult = stringAdapter.fromJson(reader)
                2 -> {
                    senderIdResult = intAdapter.fromJson(reader)
                    if (senderIdResult == null) {
                        throw JsonUtil.unexpectedNull("senderId", "sender_id", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> addedTimeResult = stringAdapter.fromJson(reader)
                4 -> {
                    // nickname is required: an explicit null throws here, and absence throws
                    // missingProperty once the object ends.
                    nicknameResult = nicknameAdapter.fromJson(reader)
                    if (nicknameResult == null) {
                        throw JsonUtil.unexpectedNull("nickname", "nickname", reader)
                    }
                }
            }
        }
        reader.endObject()
        // 0xfffffffa is -1 with bits 0 and 2 cleared, so only objects carrying both message_id and
        // sender_id take the direct call. Example: an object with sender_id but no message_id ends
        // at 0xfffffffb and goes the reflective way.
        return if (mask == 0xfffffffa.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Message(
                id = idResult ?: -1L,
                text = textResult,
                senderId = senderIdResult ?: 0,
                addedTime = addedTimeResult,
                nickname = nicknameResult ?: throw JsonUtil.missingProperty("nickname", "nickname", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which includes a mask and a
            // DefaultConstructorMarker
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Message> =
                constructorCache ?: Message::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Nickname::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorCache = it }
            localConstructor.newInstance(
                idResult ?: -1L,
                textResult,
                senderIdResult ?: 0,
                addedTimeResult,
                nicknameResult ?: throw JsonUtil.missingProperty("nickname", "nickname", reader),
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Message?) {
        // A null value throws; wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all five keys in order, text and added included even when they are null.
        writer.beginObject()
        writer.name("message_id")
        longAdapter.toJson(writer, value.id)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("sender_id")
        intAdapter.toJson(writer, value.senderId)
        writer.name("added")
        stringAdapter.toJson(writer, value.addedTime)
        writer.name("nickname")
        nicknameAdapter.toJson(writer, value.nickname)
        writer.endObject()
    }
}
