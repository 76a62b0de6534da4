/*
 * Reads and writes InsightModel as a JSON object with the keys question_id, category_id,
 * question_text, category_text and options. fromJson records which keys it saw. When all four
 * defaulted fields were present it uses the primary constructor; otherwise it reflectively calls
 * the defaulting constructor, which fills the missing fields from the Kotlin defaults. The options
 * array goes through Moshi's list adapter for InsightOptions and is required in every case. toJson
 * writes all five keys in the same fixed order.
 */
package com.britezo.ovia.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class InsightModelJsonAdapter(moshi: Moshi) : JsonAdapter<InsightModel>() {
    override fun toString() = buildString(34) {
        append("GeneratedJsonAdapter(").append("InsightModel").append(')')
    }

    /**
     * selectName returns positions in this list, so branches 0 through 4 below follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "question_id", "category_id",
        "question_text", "category_text", "options"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "questionId")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "questionText")
    private val listOfInsightOptionsAdapter: JsonAdapter<List<InsightOptions>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, InsightOptions::class.java), emptySet(), "options")

    @Volatile
    private var constructorRef: Constructor<InsightModel>? = null

    override fun fromJson(reader: JsonReader): InsightModel {
        // These start at 0 rather than null; when the key is absent the mask still marks the
        // field, so the constructor applies its own default.
        var questionId: Int? = 0
        var categoryId: Int? = 0
        var questionText: String? = null
        var categoryText: String? = null
        var options: List<InsightOptions>? = null
        // Bits 0 to 3 stand for questionId, categoryId, questionText and categoryText, and a set
        // bit means that field was not read. options has no bit because its constructor parameter
        // has no default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit null fails with unexpectedNull instead of falling back to the
                    // default; clearing bit 0 turns -1 into -2.
                    questionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "questionId", "question_id", reader
                    )
                    mask0 = mask0 and -2
                }

                1 -> {
                    categoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "categoryId", "category_id", reader
                    )
                    mask0 = mask0 and -3
                }

                2 -> {
                    questionText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "questionText", "question_text", reader
                    )
                    mask0 = mask0 and -5
                }

                3 -> {
                    categoryText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "categoryText", "category_text", reader
                    )
                    mask0 = mask0 and -9
                }

                // This branch leaves the mask unchanged, so only the null checks below decide
                // whether options was present.
                4 -> options = listOfInsightOptionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("options_", "options", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0x0000000f.inv() is -16, the mask once all four bits are cleared. Example: JSON without
        // category_text leaves bit 3 set, giving a mask of -8, so the else branch runs and
        // categoryText becomes an empty string.
        return if (mask0 == 0x0000000f.inv()) {
            // All parameters are present.
            InsightModel(
                questionId = questionId!!,
                categoryId = categoryId!!,
                questionText = questionText!!,
                categoryText = categoryText!!,
                options = options
                    ?: throw Util.missingProperty("options_", "options", reader)
            )
        } else {
            // Looked up once and cached in the volatile field; the trailing Int and marker
            // parameters carry the mask and select the defaulting constructor.
            val constructorRef = this.constructorRef
                ?: InsightModel::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            constructorRef.newInstance(
                questionId,
                categoryId,
                questionText,
                categoryText,
                options
                    ?: throw Util.missingProperty("options_", "options", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: InsightModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("question_id")
        intAdapter.toJson(writer, value.questionId)
        writer.name("category_id")
        intAdapter.toJson(writer, value.categoryId)
        writer.name("question_text")
        stringAdapter.toJson(writer, value.questionText)
        writer.name("category_text")
        stringAdapter.toJson(writer, value.categoryText)
        writer.name("options")
        listOfInsightOptionsAdapter.toJson(writer, value.options)
        writer.endObject()
    }
}
