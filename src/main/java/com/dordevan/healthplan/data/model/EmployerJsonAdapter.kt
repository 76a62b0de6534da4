/*
 * Reads and writes an Employer as a JSON object with a required integer "id" and a required string
 * "name", using Moshi. fromJson matches each key against a prebuilt options table, hands the value
 * to an Int or String adapter fetched once from the Moshi instance, and skips any other key;
 * toJson writes the two keys back in a fixed order.
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class EmployerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Employer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun fromJson(reader: JsonReader): Employer {
    var id: Int? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // The name and its value must both be consumed, so that the reader sits on the next key
          // when the loop checks hasNext again.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // A key that never appeared still holds null here and triggers missingProperty, whereas an
    // explicit JSON null has already failed inside the loop through unexpectedNull.
    return Employer(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Employer?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(30)
      .append("GeneratedJsonAdapter(").append("Employer").append(')')
      .toString()
}
