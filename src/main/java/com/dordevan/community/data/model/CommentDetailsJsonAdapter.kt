/*
 * Reads and writes CommentDetails as a JSON object. fromJson matches each key by its index in
 * options and keeps a bit mask of which defaulted parameters were supplied; those parameters are
 * id, adId and isCurrentUser. nickname must be present and non-null, while the four nullable
 * strings accept either null or absence. When every defaulted field appears, the constructor is
 * called directly; otherwise a cached reflective lookup of the synthetic defaults constructor
 * fills the gaps. toJson writes all eight keys in a fixed order.
 */
package com.dordevan.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class CommentDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommentDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "ad_id", "nickname", "user_text",
        "current_user", "ad_button_text", "ad_url", "timestamp")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val nicknameAdapter: JsonAdapter<Nickname> =
        moshi.adapter(Nickname::class.java, emptySet(), "nickname")

    /**
     * One adapter is shared by the four nullable String properties; it passes a JSON null through
     * as null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "userText")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isCurrentUser")

    @Volatile
    private var constructorRef: Constructor<CommentDetails>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(${"CommentDetails"})"

    public override fun fromJson(reader: JsonReader): CommentDetails {
        var id: Int? = 0
        var adId: Int? = 0
        var nickname: Nickname? = null
        var userText: String? = null
        // These starting values are used only on the direct path; on the reflective path, a set
        // mask bit makes the constructor use the declared default instead.
        var isCurrentUser: Boolean? = false
        var adButtonText: String? = null
        var adUrl: String? = null
        var timestamp: String? = null
        // Bits 0, 1 and 4 match the parameter positions of id, adId and isCurrentUser; the other
        // parameters have no defaults, so their bits stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and (0xfffffffe).toInt()
                }
                1 -> {
                    adId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId",
                        "ad_id", reader)
                    mask0 = mask0 and (0xfffffffd).toInt()
                }
                2 -> {
                    // Unlike the string keys, nickname has no default: a JSON null is rejected
                    // here, and an absent key is rejected after the loop.
                    nickname = nicknameAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("nickname", "nickname", reader)
                }
                3 -> {
                    // This field is nullable and has no default, so no mask bit changes and an
                    // absent key simply leaves it null.
                    userText = stringAdapter.fromJson(reader)
                }
                4 -> {
                    isCurrentUser = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isCurrentUser", "current_user", reader)
                    // Clears bit 4, which is the position of isCurrentUser among the constructor
                    // parameters.
                    mask0 = mask0 and (0xffffffef).toInt()
                }
                5 -> {
                    adButtonText = stringAdapter.fromJson(reader)
                }
                6 -> {
                    adUrl = stringAdapter.fromJson(reader)
                }
                7 -> {
                    timestamp = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffec is -1 with bits 0, 1 and 4 cleared; for example, a payload lacking
        // current_user leaves 0xfffffffc and goes down the reflective path.
        if (mask0 == 0xffffffec.toInt()) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            return CommentDetails(
                id = id!!,
                adId = adId!!,
                nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
                userText = userText,
                isCurrentUser = isCurrentUser!!,
                adButtonText = adButtonText,
                adUrl = adUrl,
                timestamp = timestamp
            )
        } else {
            // The parameter types must match the synthetic constructor exactly: the eight
            // properties in declaration order, then the Int mask, then the marker type.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CommentDetails> =
                this.constructorRef ?: CommentDetails::class.java.getDeclaredConstructor(
                    java.lang.Integer.TYPE, java.lang.Integer.TYPE, Nickname::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Nickname is checked on this path too, so a missing key fails with the same
            // missing-property error whichever constructor is used.
            return localConstructor.newInstance(id, adId, nickname ?: throw
                    Util.missingProperty("nickname", "nickname", reader), userText, isCurrentUser,
                adButtonText, adUrl, timestamp, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: CommentDetails?) {
        // A nullable CommentDetails must be written through nullSafe(); a bare null aborts the
        // write.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("ad_id")
        intAdapter.toJson(writer, value_.adId)
        writer.name("nickname")
        nicknameAdapter.toJson(writer, value_.nickname)
        writer.name("user_text")
        // The nullable strings go through stringAdapter, so whether a null one is emitted depends
        // on the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value_.userText)
        writer.name("current_user")
        booleanAdapter.toJson(writer, value_.isCurrentUser)
        writer.name("ad_button_text")
        stringAdapter.toJson(writer, value_.adButtonText)
        writer.name("ad_url")
        stringAdapter.toJson(writer, value_.adUrl)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
