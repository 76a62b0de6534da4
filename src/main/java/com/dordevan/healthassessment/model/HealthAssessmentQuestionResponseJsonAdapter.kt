/*
 * Reads and writes HealthAssessmentQuestionResponse as an object with a single "3901" key, and
 * hands the nested value to Moshi's HealthAssessmentQuestion adapter. Unknown keys are skipped.
 * restError is never read from or written to JSON.
 */
package com.dordevan.healthassessment.model

import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HealthAssessmentQuestionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthAssessmentQuestionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("3901")

  private val questionAdapter: JsonAdapter<HealthAssessmentQuestion> =
      moshi.adapter(HealthAssessmentQuestion::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<HealthAssessmentQuestionResponse>? = null

  override fun fromJson(reader: JsonReader): HealthAssessmentQuestionResponse {
    var data_: HealthAssessmentQuestion? = null
    // A set bit marks a property absent from the JSON, which then takes its default.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit null under "3901" throws instead of taking the default question.
          data_ = questionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
              "3901", reader)
          mask = mask and 1.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means only bit 0 was cleared, so "3901" was present; restError's bit 1 is never cleared,
    // and the primary constructor defaults restError to null.
    if (mask == -2) {
      return HealthAssessmentQuestionResponse(
          data = data_ as HealthAssessmentQuestion)
    }
    // Reached when "3901" is absent: the mask stays -1, so the default-argument constructor builds
    // the default question with null text and options, and restError falls back to null.
    val localConstructor: Constructor<HealthAssessmentQuestionResponse> = this.constructorRef
        ?: HealthAssessmentQuestionResponse::class.java.getDeclaredConstructor(
            HealthAssessmentQuestion::class.java, RestError::class.java, Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(data_, null, mask, null)
  }

  /**
   * Writes only data; restError is dropped, so a round trip loses any error.
   */
  override fun toJson(writer: JsonWriter, value_: HealthAssessmentQuestionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
          "values.")
    }
    writer.beginObject()
    writer.name("3901")
    questionAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(54) {
    append("GeneratedJsonAdapter(").append("HealthAssessmentQuestionResponse").append(')')
  }
}
