/*
 * Converts a BirthReport.Baby to and from a JSON object with seven keys. fromJson requires name
 * and birth_datetime as non-null strings, and mask0 tracks which of the other five keys appeared.
 * When all five did, it calls the constructor directly; otherwise a cached reflective constructor
 * fills defaults for the absent ones. toJson writes all seven keys in options order.
 */
package com.dordevan.cyvalor.data.model

import com.dordevan.cyvalor.data.model.BirthReport.Baby
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BirthReport_BabyJsonAdapter(moshi: Moshi) : JsonAdapter<Baby>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("name", "sex", "birth_datetime", "weight",
      "length", "birth_type", "complication_list")

  /**
   * Shared by name and birth_datetime; despite its non-null type, fromJson returns null for a JSON
   * null, which the read branches turn into errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Shared by sex and birth_type.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "sex")

  /**
   * Shared by weight and length.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
      "weight")

  private val complicationsAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "complications")

  @Volatile
  private var constructorCache: Constructor<Baby>? = null

  override fun fromJson(reader: JsonReader): Baby {
    var name: String? = null
    var sex: Int? = null
    var dateTime: String? = null
    var weight: Float? = null
    var length: Float? = null
    var birthType: Int? = null
    var complications: List<Int>? = null
    // Only bits 1, 3, 4, 5 and 6 are ever cleared. Bits 0 and 2 stay set because name and dateTime
    // are required and have no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null throws here, while an absent name is caught after the loop by
          // missingProperty.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        1 -> {
          sex = intAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          dateTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateTime", "birth_datetime", reader)
        }
        3 -> {
          weight = floatAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          length = floatAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          birthType = intAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          complications = complicationsAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffff85 keeps bits 0, 2 and 7 upward set, so it matches only when sex, weight, length,
    // birth_type and complication_list were all read (2+8+16+32+64 = 122 cleared). Example:
    // omitting "length" leaves bit 4 set, giving 0xffffff95, so the reflective path runs.
    if (mask0 == 0xffffff85.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Baby(name = name ?: throw Util.missingProperty("name", "name", reader), sex = sex, dateTime = dateTime ?:
          throw Util.missingProperty("dateTime", "birth_datetime", reader), weight = weight, length = length, birthType
          = birthType, complications = complications)
    } else {
      // Parameter types must match the default-argument constructor exactly: the seven values,
      // then the mask as a primitive int, then the marker type.
      val localConstructor: Constructor<Baby> = this.constructorCache ?:
          Baby::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, String::class.java, Float::class.javaObjectType,
          Float::class.javaObjectType, Int::class.javaObjectType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also {
              this.constructorCache = it }
      // name and dateTime are checked on this path too, so a missing one fails before the
      // reflective call.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          sex,
          dateTime ?: throw Util.missingProperty("dateTime", "birth_datetime", reader),
          weight,
          length,
          birthType,
          complications,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Baby?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys match the options spelling and order, so the output reads back through fromJson.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("sex")
    intAdapter.toJson(writer, value_.sex)
    writer.name("birth_datetime")
    stringAdapter.toJson(writer, value_.dateTime)
    writer.name("weight")
    floatAdapter.toJson(writer, value_.weight)
    writer.name("length")
    floatAdapter.toJson(writer, value_.length)
    writer.name("birth_type")
    intAdapter.toJson(writer, value_.birthType)
    writer.name("complication_list")
    complicationsAdapter.toJson(writer, value_.complications)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("BirthReport.Baby").append(')') }
}
