/*
 * Reads and writes HealthAssessmentQuestion JSON. The six field names are matched through a
 * precomputed Options table, and each value goes to an adapter for its type. fromJson records in a
 * bit mask which of the defaulted properties appeared. If all of them did, it uses the primary
 * constructor. Otherwise it uses a reflective default-argument constructor, cached in
 * constructorRef, so absent fields get their declared defaults.
 */
package com.dordevan.healthassessment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HealthAssessmentQuestionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthAssessmentQuestion>() {
  /**
   * selectName returns the index in this list, 0 for question_id up to 5 for child_id, and that
   * index must match the when branches and mask bits in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("question_id",
      "question_text", "question_type", "options", "completed", "child_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "questionId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "_questionText")

  private val listAdapter: JsonAdapter<List<ResponseOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResponseOption::class.java),
      emptySet(), "_options")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "childId")

  /**
   * Volatile so that a constructor found by one thread is visible to the others; two callers may
   * each look it up, and each stores an equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<HealthAssessmentQuestion>? = null

  override fun fromJson(reader: JsonReader): HealthAssessmentQuestion {
    // The zeros are placeholders: if the field is absent, its bit stays set and the default
    // constructor puts -1 in its place.
    var questionId: Int? = 0
    var _questionText: String? = null
    var questionType: Int? = 0
    var _options: List<ResponseOption>? = null
    var completed: Int? = 0
    var childId: Int? = null
    // Bits left set mark properties absent from the JSON, which then take their defaults.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A JSON null for any non-null Int field throws here instead of falling back to the
          // default.
          questionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionId",
              "question_id", reader)
          mask = mask and 1.inv()
        }

        // _questionText and _options clear no mask bit because they have no default, so a null or
        // absent value leaves them null.
        1 -> _questionText = stringAdapter.fromJson(reader)

        2 -> {
          questionType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionType",
              "question_type", reader)
          mask = mask and 4.inv()
        }

        3 -> _options = listAdapter.fromJson(reader)

        4 -> {
          completed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completed",
              "completed", reader)
          mask = mask and 0x10.inv()
        }

        5 -> {
          childId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property with a default was present, so the primary constructor can be used.
    if (mask == -54) {
      // -54 is -1 with bits 0, 2, 4 and 5 cleared (1 + 4 + 16 + 32 = 53); bits 1 and 3 are never
      // cleared.
      return HealthAssessmentQuestion(
          questionId = questionId as Int,
          _questionText = _questionText,
          questionType = questionType as Int,
          _options = _options,
          completed = completed as Int,
          childId = childId)
    }
    // For example, {"question_id": 7} leaves the mask at -2, so this path yields id 7,
    // questionType and completed -1, and childId null; the trailing null in newInstance fills the
    // marker slot.
    val localConstructor: Constructor<HealthAssessmentQuestion> = this.constructorRef
        ?: HealthAssessmentQuestion::class.java.getDeclaredConstructor(Int::class.java,
            String::class.java, Int::class.java, List::class.java, Int::class.java,
            Int::class.javaObjectType, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(questionId, _questionText, questionType, _options,
        completed, childId, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: HealthAssessmentQuestion?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("question_id")
    intAdapter.toJson(writer, value_.questionId)
    writer.name("question_text")
    // Writes the raw nullable fields, not the fallback getters, so a null that was read in is
    // written back as null.
    stringAdapter.toJson(writer, value_._questionText)
    writer.name("question_type")
    intAdapter.toJson(writer, value_.questionType)
    writer.name("options")
    listAdapter.toJson(writer, value_._options)
    writer.name("completed")
    intAdapter.toJson(writer, value_.completed)
    writer.name("child_id")
    nullableIntAdapter.toJson(writer, value_.childId)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("HealthAssessmentQuestion").append(')')
  }
}
