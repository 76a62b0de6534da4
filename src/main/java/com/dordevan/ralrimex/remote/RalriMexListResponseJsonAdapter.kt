/*
 * Reads and writes RalriMexListResponse as a JSON object with optional likes and loves arrays of
 * BabyNameModel. One list adapter for List<BabyNameModel> is resolved from Moshi once and serves
 * both keys. fromJson leaves a list null when its key is absent or holds JSON null, and it skips
 * any other key. It never touches the error field, so that field keeps its default of null. toJson
 * hands each list, including a null one, to the list adapter and never writes error.
 */
package com.dordevan.ralrimex.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

internal class RalriMexListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RalriMexListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("likes", "loves")

  private val nullableListOfBabyNameModelAdapter: JsonAdapter<List<BabyNameModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BabyNameModel::class.java),
      emptySet(), "likes")

  @Volatile
  private var constructorRef: Constructor<RalriMexListResponse>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RalriMexListResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): RalriMexListResponse {
    var likes: List<BabyNameModel>? = null
    var loves: List<BabyNameModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the order in options: 0 is likes, 1 is loves, and -1 is an unknown key.
      when (reader.selectName(options)) {
        0 -> likes = nullableListOfBabyNameModelAdapter.fromJson(reader)
        1 -> loves = nullableListOfBabyNameModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RalriMexListResponse(
        likes = likes,
        loves = loves
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RalriMexListResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("likes")
    nullableListOfBabyNameModelAdapter.toJson(writer, value_.likes)
    writer.name("loves")
    nullableListOfBabyNameModelAdapter.toJson(writer, value_.loves)
    writer.endObject()
  }
}
