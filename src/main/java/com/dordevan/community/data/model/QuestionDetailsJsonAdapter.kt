/*
 * Reads and writes QuestionDetails as JSON with Moshi, with one key per constructor parameter. The
 * options table fixes the key order. fromJson dispatches on each key's position in that table to a
 * member adapter and clears that position's bit in a mask. Once the object closes, a fully cleared
 * mask calls the primary constructor. Any other mask is passed to the defaults constructor, which
 * is found by reflection on first use and then cached, so absent keys take the class defaults.
 * toJson writes all fourteen keys in the same order.
 */
package com.dordevan.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to resolve member adapters here. All per-read state lives in
 * fromJson locals, so the constructor cache is the only field that changes after construction.
 */
class QuestionDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QuestionDetails>() {
    /**
     * The position in this list is the index selectName returns, and index n owns bit 1 shl n of
     * mask0. Reordering keys means renumbering the when branches and the bit constants together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "nickname",
            "question_text",
            "ovia_question",
            "title",
            "question_id",
            "question_owner",
            "criteria",
            "comments",
            "answers",
            "ad_id",
            "user_answer",
            "options",
            "refresh_data",
            "criteria_display_string",
        )
    private val nicknameAdapter: JsonAdapter<Nickname?> =
        moshi.adapter(
            Nickname::class.java,
            emptySet(),
            "nickname",
        )
    /**
     * One string adapter serves question_text, title and criteria_display_string, and
     * booleanAdapter and intAdapter each serve three keys in the same way.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "questionText",
        )
    /**
     * It is resolved for the primitive type, and each use in fromJson still checks the result for
     * null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isOviaQuestion",
        )
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "questionId",
        )
    /**
     * Types.newParameterizedType gives Moshi the element class, so list items are decoded as
     * Criteria rather than untyped values; the three list adapters below follow the same pattern.
     */
    private val nullableListOfCriteriaAdapter: JsonAdapter<List<Criteria>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Criteria::class.java,
            ),
            emptySet(),
            "criteria",
        )
    private val nullableListOfCommentDetailsAdapter: JsonAdapter<List<CommentDetails>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CommentDetails::class.java,
            ),
            emptySet(),
            "comments",
        )
    private val nullableListOfAnswerAdapter: JsonAdapter<List<Answer>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Answer::class.java,
            ),
            emptySet(),
            "answers",
        )
    private val nullableListOfOptionAdapter: JsonAdapter<List<Option>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Option::class.java,
            ),
            emptySet(),
            "options",
        )

    @Volatile
    private var constructorCache: Constructor<QuestionDetails>? = null

    override fun fromJson(reader: JsonReader): QuestionDetails {
        // Starts with every bit set, and each key read clears its own bit, so a bit still set
        // marks that key as absent.
        var mask0 = -1
        var nickname: Nickname? = null
        var questionText: String? = null
        var isOviaQuestion: Boolean? = false
        var title: String? = null
        var questionId: Int? = 0
        var isQuestionOwner: Boolean? = false
        var criteria: List<Criteria>? = null
        var comments: List<CommentDetails>? = null
        var answers: List<Answer>? = null
        var adId: Int? = 0
        // These starting values are ignored whenever their bit stays set. For example, userAnswer
        // is 0 here, but an object read without user_answer gets the class default -1.
        var userAnswer: Int? = 0
        var qaOptions: List<Option>? = null
        var shouldRefresh: Boolean? = false
        var criteriaDisplayString: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys map to -1 and are skipped together with their values. A repeated key
            // overwrites the earlier value and clears the same bit again.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for a nullable member is stored as null and still clears the
                    // bit, so it counts as present.
                    nickname = this.nicknameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    questionText = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    // For a non-null member, a JSON null raises a JsonDataException naming both
                    // the property and the key instead of falling back to the default.
                    isOviaQuestion =
                        this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "isOviaQuestion",
                                "ovia_question",
                                reader,
                            )
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    title = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    questionId =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "questionId",
                                "question_id",
                                reader,
                            )
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    isQuestionOwner =
                        this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "isQuestionOwner",
                                "question_owner",
                                reader,
                            )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    criteria = this.nullableListOfCriteriaAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    comments = this.nullableListOfCommentDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    answers =
                        this.nullableListOfAnswerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    adId =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "adId",
                                "ad_id",
                                reader,
                            )
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    // When user_answer is present it must be an integer; only leaving the key out
                    // yields -1.
                    userAnswer =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "userAnswer",
                                "user_answer",
                                reader,
                            )
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    qaOptions =
                        this.nullableListOfOptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    shouldRefresh =
                        this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "refreshData",
                                "refresh_data",
                                reader,
                            )
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    criteriaDisplayString =
                        this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        // Absent fields are handled only by the mask check that follows.
        reader.endObject()
        // All fourteen fields were read, so the constructor can be called directly
        if (mask0 == -16384) {
            // When all fourteen keys are read, mask0 becomes -1 and not 0x3FFF = -16384. The !!
            // assertions hold because each of these locals started non-null and could only be
            // replaced by a non-null read.
            @Suppress("UNCHECKED_CAST")
            return QuestionDetails(
                nickname = nickname,
                questionText = questionText,
                isOviaQuestion = isOviaQuestion!!,
                title = title,
                questionId = questionId!!,
                isQuestionOwner = isQuestionOwner!!,
                criteria = criteria,
                comments = comments,
                answers = answers,
                adId = adId!!,
                userAnswer = userAnswer!!,
                options = qaOptions,
                refreshData = shouldRefresh!!,
                criteriaDisplayString = criteriaDisplayString,
            )
        } else {
            // Missing fields take their defaults through the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorCache
                ?: QuestionDetails::class.java.getDeclaredConstructor(
                    Nickname::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorCache = it }
            // The two trailing arguments are the mask and a null for the marker slot. For example,
            // JSON {"question_id":5} leaves mask0 = -1 and not 0x10 = -17, so every parameter
            // except questionId takes its declared default.
            return localConstructor.newInstance(
                nickname,
                questionText,
                isOviaQuestion,
                title,
                questionId,
                isQuestionOwner,
                criteria,
                comments,
                answers,
                adId,
                userAnswer,
                qaOptions,
                shouldRefresh,
                criteriaDisplayString,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes keys in the same order as options, reusing each member's read adapter. Every key is
     * written.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: QuestionDetails?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nickname")
        this.nicknameAdapter.toJson(
            writer,
            value_.nickname,
        )
        writer.name("question_text")
        this.stringAdapter.toJson(
            writer,
            value_.questionText,
        )
        writer.name("ovia_question")
        this.booleanAdapter.toJson(
            writer,
            value_.isOviaQuestion,
        )
        writer.name("title")
        this.stringAdapter.toJson(
            writer,
            value_.title,
        )
        writer.name("question_id")
        this.intAdapter.toJson(
            writer,
            value_.questionId,
        )
        writer.name("question_owner")
        this.booleanAdapter.toJson(
            writer,
            value_.isQuestionOwner,
        )
        writer.name("criteria")
        this.nullableListOfCriteriaAdapter.toJson(
            writer,
            value_.criteria,
        )
        writer.name("comments")
        this.nullableListOfCommentDetailsAdapter.toJson(
            writer,
            value_.comments,
        )
        writer.name("answers")
        this.nullableListOfAnswerAdapter.toJson(
            writer,
            value_.answers,
        )
        writer.name("ad_id")
        this.intAdapter.toJson(
            writer,
            value_.adId,
        )
        writer.name("user_answer")
        this.intAdapter.toJson(
            writer,
            value_.userAnswer,
        )
        writer.name("options")
        this.nullableListOfOptionAdapter.toJson(
            writer,
            value_.options,
        )
        writer.name("refresh_data")
        this.booleanAdapter.toJson(
            writer,
            value_.refreshData,
        )
        writer.name("criteria_display_string")
        this.stringAdapter.toJson(
            writer,
            value_.criteriaDisplayString,
        )
        writer.endObject()
    }

    /**
     * The capacity 37 equals the length of the returned text,
     * GeneratedJsonAdapter(QuestionDetails).
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(")
            append("QuestionDetails")
            append(')')
        }
}
