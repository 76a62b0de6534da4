/*
 * Reads and writes Insurance as JSON with an optional integer "id" and a nullable string "text".
 * Because id has a Kotlin default, fromJson records in a bit mask whether id was read. If it was,
 * fromJson calls the primary constructor; otherwise it calls Kotlin's synthetic defaults
 * constructor by reflection, cached in a volatile field, so that the class's own default applies.
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class InsuranceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Insurance>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "text")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_text")

  @Volatile
  private var constructor: Constructor<Insurance>? = null

  override fun fromJson(reader: JsonReader): Insurance {
    var id: Int? = 0
    var _text: String? = null
    // All bits set means every defaulted parameter is still missing; reading "id" clears bit 0,
    // which leaves 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // A null or absent "text" is accepted as it is; only "id" rejects an explicit null.
        1 -> _text = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults were read, call the primary constructor directly
      return Insurance(
          id = id!!,
          _text = _text
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructor ?:
          Insurance::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
      // Example: {"text":"A"} leaves mask0 at -1, so the constructor sees bit 0 set and applies id
      // = -1, while {"id":5} takes the direct path.
      return localConstructor.newInstance(
          id, // $mask = 0x00000001
          _text,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Insurance?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("text")
    // rawText is written rather than title, so a null text is not turned into an empty string.
    stringAdapter.toJson(writer, value.rawText)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(31)
      .append("GeneratedJsonAdapter(").append("Insurance").append(')')
      .toString()
}
