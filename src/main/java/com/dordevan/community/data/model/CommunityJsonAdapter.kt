/*
 * Converts between JSON objects and Community values with Moshi. fromJson matches each key against
 * options by index, reads the value through the matching delegate adapter, and records in mask0
 * which of the ten parameters were seen. That mask then decides between calling the constructor
 * directly and using the cached default-arguments constructor. toJson writes all ten keys back in
 * a fixed order through the same delegates, which all come from the Moshi instance passed in.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2

@StabilityInferred(parameters = 0)
class CommunityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Community>() {
    /**
     * The index of each name is the branch it takes in fromJson and the mask bit it clears: index
     * 0 is question_id and clears bit 0, index 9 is title and clears bit 9. Reordering these names
     * without the branches would route values into the wrong parameters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("question_id", "ad_id",
            "question_text", "criteria_display_string", "ovia_question", "answered", "opened",
            "expires", "nickname", "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "questionId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "questionText")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isOviaQuestion")

    private val nicknameAdapter: JsonAdapter<Nickname?> =
        moshi.adapter(Nickname::class.java, emptySet(), "nickname")

    /**
     * The first fromJson call that misses a key fills this field, and later calls reuse it.
     * Because it is volatile, the stored value is visible to other threads, though two threads may
     * each do the lookup once.
     */
    @Volatile
    private var cachedConstructor: Constructor<Community>? = null

    override fun fromJson(reader: JsonReader): Community {
        // The int and boolean locals start non-null and are only ever reassigned non-null values,
        // so the !! in the direct constructor call cannot throw.
        var questionId: Int? = 0
        var adId: Int? = 0
        var questionText: String? = null
        var criteriaDisplayString: String? = null
        var isOviaQuestion: Boolean? = false
        var isAnswered: Boolean? = false
        var isOpened: Boolean? = false
        var expires: String? = null
        var nickname: Nickname? = null
        var title: String? = null
        // All 32 bits start set, and each key read clears its own bit. After the loop, any low bit
        // still set marks a parameter that was absent from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects and
                    // arrays included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a primitive field fails with an error naming both the
                    // property and the JSON key; it does not fall back to a default.
                    questionId = intAdapter.fromJson(reader) ?: throw DefaultConstructorMarker2.unexpectedNull(
                            "questionId", "question_id", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    adId = intAdapter.fromJson(reader) ?: throw DefaultConstructorMarker2.unexpectedNull("adId",
                            "ad_id", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // A null string is accepted and still clears the bit, so an explicit JSON null
                    // reaches the constructor instead of a default.
                    questionText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    criteriaDisplayString = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    isOviaQuestion = booleanAdapter.fromJson(reader) ?: throw
                            DefaultConstructorMarker2.unexpectedNull("isOviaQuestion", "ovia_question", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    isAnswered = booleanAdapter.fromJson(reader) ?: throw
                            DefaultConstructorMarker2.unexpectedNull("isAnswered", "answered", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    isOpened = booleanAdapter.fromJson(reader) ?: throw
                            DefaultConstructorMarker2.unexpectedNull("isOpened", "opened", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    expires = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    nickname = nicknameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with bits 0 to 9 cleared, so this branch runs only when all ten keys
        // appeared. For example, JSON holding only question_id and title leaves mask0 at
        // 0xfffffdfe, so the reflective path runs and bits 1 to 8 request defaults for the other
        // eight parameters.
        if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Community(questionId!!, adId!!, questionText, criteriaDisplayString,
                    isOviaQuestion!!, isAnswered!!, isOpened!!, expires, nickname, title)
        } else {
            // This is the constructor Kotlin provides for default arguments: the ten parameters,
            // an int mask, then the marker. The listed types must match Community's parameters
            // exactly, or the lookup throws NoSuchMethodException.
            val localConstructor: Constructor<Community> = this.cachedConstructor ?:
            Community::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, Nickname::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.cachedConstructor = it }
            // The trailing null fills the marker slot, and mask0 tells the constructor which
            // supplied values to replace with defaults.
            return localConstructor.newInstance(questionId, adId, questionText,
                    criteriaDisplayString, isOviaQuestion, isAnswered, isOpened, expires,
                            nickname, title, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Community?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even when its value is null; whether those nulls appear in the
        // output depends on the writer's null setting.
        writer.beginObject()
        writer.name("question_id")
        intAdapter.toJson(writer, value_.questionId)
        writer.name("ad_id")
        intAdapter.toJson(writer, value_.adId)
        writer.name("question_text")
        stringAdapter.toJson(writer, value_.questionText)
        writer.name("criteria_display_string")
        stringAdapter.toJson(writer, value_.criteriaDisplayString)
        writer.name("ovia_question")
        booleanAdapter.toJson(writer, value_.isOviaQuestion)
        writer.name("answered")
        booleanAdapter.toJson(writer, value_.isAnswered)
        writer.name("opened")
        booleanAdapter.toJson(writer, value_.isOpened)
        writer.name("expires")
        stringAdapter.toJson(writer, value_.expires)
        writer.name("nickname")
        nicknameAdapter.toJson(writer, value_.nickname)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 31 is the exact result length: 21 prefix characters, 9 for Community and
        // 1 for the parenthesis.
        return buildString(31) {
            append("GeneratedJsonAdapter(")
            append("Community")
            append(')')
        }
    }
}
