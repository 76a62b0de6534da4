/*
 * Converts EligibilityResponse to and from a JSON object whose single key, 1146, holds an array of
 * InsurerForm objects. fromJson scans the fields, passes that array to a list adapter built by
 * Moshi for InsurerForm elements, and skips any other key. toJson writes only that one key.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class EligibilityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EligibilityResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("1146")

  private val listOfInsurerFormAdapter:
      JsonAdapter<List<InsurerForm>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      InsurerForm::class.java), emptySet(), "eligibilityForms")

  override fun fromJson(reader: JsonReader): EligibilityResponse {
    var eligibilityForms: List<InsurerForm>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for 1146 fails at once, while an empty array is accepted and gives
        // an empty list.
        0 -> eligibilityForms = listOfInsurerFormAdapter.fromJson(reader) ?: throw
            unexpectedNull("eligibilityForms", "1146", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this point without having seen 1146 raises missingProperty, so the empty object {}
    // is rejected.
    return EligibilityResponse(
        eligibilityForms = eligibilityForms ?: throw missingProperty("eligibilityForms", "1146",
            reader)
    )
  }

  /**
   * Throws on null instead of writing it; use nullSafe() when a null response must be written.
   */
  override fun toJson(writer: JsonWriter, value_: EligibilityResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("1146")
    listOfInsurerFormAdapter.toJson(writer, value_.eligibilityForms)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("EligibilityResponse").append(')')
  }
}
