/*
 * Converts CalendarUserDataResponse to and from JSON with Moshi, mapping the JSON name "1148" to
 * userDataSections. Reading walks the object once. It hands the nested value to a
 * CalendarUserDataSections adapter obtained from the shared Moshi instance and skips any other
 * name. Writing emits an object with just that one key.
 */
package com.dordevan.calendar.fertility.data.model

import com.britezo.ovia.data.model.calendar.CalendarUserDataSections
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Generated JsonAdapter for [CalendarUserDataResponse]
 */
internal class CalendarUserDataResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalendarUserDataResponse>() {
  /**
   * selectName returns the index of a matching name in this list, so 0 means "1148" and -1 means
   * any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
  "1148"
  )

  private val userDataSectionsAdapter: JsonAdapter<CalendarUserDataSections> =
      moshi.adapter<CalendarUserDataSections>(CalendarUserDataSections::class.java, emptySet(),
      "userDataSections")

  override fun fromJson(reader: JsonReader): CalendarUserDataResponse {
    var userDataSections_: CalendarUserDataSections? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null under the key fails here, so the field is never stored as null.
          userDataSections_ = userDataSectionsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("userDataSections", "1148", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, reading fails only after the whole object has been consumed. A
    // repeated key keeps its last value.
    userDataSections_ = userDataSections_ ?: throw
        Util.missingProperty("userDataSections", "1148", reader)

    return CalendarUserDataResponse(
        userDataSections = userDataSections_,
    )
  }

  override fun toJson(writer: JsonWriter, value_: CalendarUserDataResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("1148")
    userDataSectionsAdapter.toJson(writer, value_.userDataSections)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CalendarUserDataResponse").append(')') }
}
