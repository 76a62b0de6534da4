/*
 * Converts between JSON objects and BabyNameModel for Moshi. fromJson matches each key through
 * options, decodes it with one of the per-type adapters into a local, then checks the required
 * fields and builds the model. toJson writes the nine properties back with the same adapters.
 * Whether the two defaulted keys were present is tracked as bits in mask1, which picks between the
 * plain constructor and a reflected defaults constructor cached in constructorRef.
 */
package com.dordevan.ralrimex.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class BabyNameModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BabyNameModel>() {
  /**
   * selectName returns a key's index in this list, so the order here must match the when branches
   * in fromJson; unknown keys give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "origins",
      "meaning", "nicknames", "gender", "rankings", "popularity", "background")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by origins and nicknames, which may both be absent or null.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "origins")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "meaning")

  private val listOfNullableBabyNameRankModelAdapter: JsonAdapter<List<BabyNameRankModel?>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BabyNameRankModel::class.java),
      emptySet(), "rankings")

  /**
   * The boxed Float type lets a JSON null decode to null for popularity.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "popularity")

  @Volatile
  private var constructorRef: Constructor<BabyNameModel>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BabyNameModel").append(')') }

  override fun fromJson(reader: JsonReader): BabyNameModel {
    reader.beginObject()
    // A null local means the key was not seen; required keys are checked only after the whole
    // object is read, and a repeated key keeps its last value.
    var id: Int? = null
    var name: String? = null
    var origins: List<String>? = null
    var meaning: String? = null
    var nicknames: List<String>? = null
    var gender: String? = null
    var rankings: List<BabyNameRankModel?>? = null
    var popularity: Float? = null
    // Placeholder only; if the key is absent, the defaults constructor supplies the class default
    // instead.
    var background: Int = 0
    // A set bit tells the defaults constructor to use that parameter's default; bits 7 and 8 map
    // to popularity and background, the eighth and ninth constructor parameters.
    var mask1 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required key fails here with unexpectedNull, whereas a
          // missing key fails later with missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          origins = nullableListOfStringAdapter.fromJson(reader)
        }
        3 -> {
          meaning = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          nicknames = nullableListOfStringAdapter.fromJson(reader)
        }
        5 -> {
          gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender",
              "gender", reader)
        }
        6 -> {
          rankings = listOfNullableBabyNameRankModelAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("rankings", "rankings", reader)
        }
        7 -> {
          // 'popularity' was present in the JSON, so its default is not used.
          mask1 = mask1 and -0x81
          popularity = nullableFloatAdapter.fromJson(reader)
        }
        8 -> {
          // 'background' was present in the JSON, so its default is not used.
          mask1 = mask1 and -0x101
          background = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("background", "background", reader)
        }
      }
    }
    reader.endObject()
    // Clearing bit 7 (0x80) and bit 8 (0x100) from -1 gives 0xfffffe7f, so this branch runs only
    // when both defaulted keys were present. Example: with only popularity present mask1 is
    // 0xffffff7f, so the reflective branch runs and background gets -1, not the local 0.
    return if (mask1 == 0xfffffe7f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      BabyNameModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        origins = origins,
        meaning = meaning,
        nicknames = nicknames,
        gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
        rankings = rankings ?: throw Util.missingProperty("rankings", "rankings", reader),
        popularity = popularity,
        background = background
        )
    }
    else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
            BabyNameModel::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, List::class.java, String::class.java, List::class.java,
            String::class.java, List::class.java, Float::class.javaObjectType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { localConstructor ->
        this.constructorRef = localConstructor
      }
      // The mask follows the nine values so the constructor knows which defaults to apply, and the
      // trailing null fills the marker parameter; missing required fields still throw here.
      localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        origins,
        meaning,
        nicknames,
        gender ?: throw Util.missingProperty("gender", "gender", reader),
        rankings ?: throw Util.missingProperty("rankings", "rankings", reader),
        popularity,
        background,
        mask1,
        null
      )
    }
  }

  /**
   * Every property is passed to its adapter in options order, so defaulted values such as
   * background -1 are written out too.
   */
  override fun toJson(writer: JsonWriter, value_: BabyNameModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("origins")
    nullableListOfStringAdapter.toJson(writer, value_.origins)
    writer.name("meaning")
    nullableStringAdapter.toJson(writer, value_.meaning)
    writer.name("nicknames")
    nullableListOfStringAdapter.toJson(writer, value_.nicknames)
    writer.name("gender")
    stringAdapter.toJson(writer, value_.gender)
    writer.name("rankings")
    listOfNullableBabyNameRankModelAdapter.toJson(writer, value_.rankings)
    writer.name("popularity")
    nullableFloatAdapter.toJson(writer, value_.popularity)
    writer.name("background")
    intAdapter.toJson(writer, value_.background)
    writer.endObject()
  }
}
