/*
 * Reads and writes KickCounterResponse as a JSON object whose only known key is "551", passing the
 * list itself to a Moshi adapter for List<CounterModel>. fromJson records in a bit mask whether
 * the key was seen and uses the plain constructor if it was, or a reflectively found defaults
 * constructor if not. Unknown keys are skipped.
 */
package com.dordevan.kickcounter.data.model

import com.britezo.ovia.data.model.CounterModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class KickCounterResponseJsonAdapter(moshi: Moshi) : JsonAdapter<KickCounterResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("551")

  private val nullableListOfCounterModelAdapter: JsonAdapter<List<CounterModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CounterModel::class.java),
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<KickCounterResponse>? = null

  override fun fromJson(reader: JsonReader): KickCounterResponse {
    var data: List<CounterModel>? = null
    // Bit 0 set means "data not read, use its default"; starting at -1 sets every bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableListOfCounterModelAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null counts as
          // read.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with "551" present mask0 becomes 0xfffffffe and the direct constructor runs; with
    // it absent mask0 stays -1.
    if (mask0 == 0xfffffffe.toInt()) {
      return KickCounterResponse(
          data = data
      )
    }
    // Not every defaulted parameter was read: use the synthetic defaults constructor
    val localConstructor: Constructor<KickCounterResponse> = this.constructorRef
        ?: KickCounterResponse::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // When "551" was absent, data is null and mask0 is -1, so the defaults constructor applies the
    // parameter's default value.
    return localConstructor.newInstance(data, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: KickCounterResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("551")
    nullableListOfCounterModelAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("KickCounterResponse").append(')')
  }
}
