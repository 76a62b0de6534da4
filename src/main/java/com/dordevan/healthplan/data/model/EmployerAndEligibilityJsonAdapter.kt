/*
 * Converts EmployerAndEligibility to and from a JSON object with the key 227, an array of
 * Employer, and the key 1146, an array of InsurerForm. fromJson accepts the keys in any order and
 * hands each array to its own list adapter. It builds the object only after endObject, and by then
 * both keys must have been seen with non-null values. toJson always writes 227 first, then 1146.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class EmployerAndEligibilityJsonAdapter(moshi: Moshi) : JsonAdapter<EmployerAndEligibility>() {
  /**
   * Index 0 is 227 and index 1 is 1146, which matches the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("227", "1146")

  private val listOfEmployerAdapter:
      JsonAdapter<List<Employer>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Employer::class.java), emptySet(), "employer")

  private val listOfInsurerFormAdapter:
      JsonAdapter<List<InsurerForm>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      InsurerForm::class.java), emptySet(), "eligibilityForms")

  override fun fromJson(reader: JsonReader): EmployerAndEligibility {
    var employer: List<Employer>? = null
    var eligibilityForms: List<InsurerForm>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> employer = listOfEmployerAdapter.fromJson(reader) ?: throw unexpectedNull("employer",
            "227", reader)
        1 -> eligibilityForms = listOfInsurerFormAdapter.fromJson(reader) ?: throw
            unexpectedNull("eligibilityForms", "1146", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"1146": []} without 227 throws missingProperty for employer, even though the
    // forms list parsed.
    return EmployerAndEligibility(
        employer = employer ?: throw missingProperty("employer", "227", reader),
        eligibilityForms = eligibilityForms ?: throw missingProperty("eligibilityForms", "1146",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EmployerAndEligibility?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("227")
    listOfEmployerAdapter.toJson(writer, value_.employer)
    writer.name("1146")
    listOfInsurerFormAdapter.toJson(writer, value_.eligibilityForms)
    writer.endObject()
  }

  /**
   * The capacity 44 equals the length of the result: 21 characters for the prefix, 22 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("EmployerAndEligibility").append(')')
  }
}
