/*
 * Converts BirthReport objects to and from a JSON object with thirteen snake_case keys, handing
 * each value to a Moshi adapter for its type. fromJson reads keys in any order and records in
 * mask0 which of the first twelve actually appeared. If all twelve appeared it calls the
 * constructor directly; otherwise it calls a cached reflective constructor that takes the mask, so
 * absent ones get their defaults. baby_list is the one required key, and toJson writes all
 * thirteen keys in a fixed order.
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

class BirthReportJsonAdapter(moshi: Moshi) : JsonAdapter<BirthReport>() {
  /**
   * Key order fixes the index selectName returns: position 0 is "epidural" and position 12 is
   * "baby_list", matching the when branches and the mask bit (1 shl index) each branch clears.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("epidural", "location", "location_id", "location_name",
      "who_performed", "providers_name", "day_admitted", "day_discharged", "labor_duration",
      "weight_at_delivery", "birth_story", "delivery_complication_list", "baby_list")

  /**
   * The boxed type lets a JSON null decode to null instead of failing.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "epidural")

  /**
   * One Int adapter is shared by location, location_id and who_performed.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "location")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "locationName")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "laborDuration")

  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
      "weightAtDelivery")

  private val complicationsAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "complications")

  /**
   * babies is typed non-null, yet fromJson can still return null for a JSON null, which the read
   * loop rejects.
   */
  private val babiesAdapter: JsonAdapter<List<Baby>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Baby::class.java), emptySet(), "babies")

  /**
   * Holds the reflective constructor after its first lookup; concurrent readers may each look it
   * up, and each then uses the one it found.
   */
  @Volatile
  private var constructorCache: Constructor<BirthReport>? = null

  override fun fromJson(reader: JsonReader): BirthReport {
    var epidural: Boolean? = null
    var location: Int? = null
    var locationId: Int? = null
    var locationName: String? = null
    var whoPerformed: Int? = null
    var providerName: String? = null
    var dayAdmitted: String? = null
    var dayDischarged: String? = null
    var laborDuration: Long? = null
    var weightAtDelivery: Float? = null
    var birthStory: String? = null
    var complications: List<Int>? = null
    var babies: List<Baby>? = null
    // Starts with every bit set, and reading key i clears bit i for i from 0 to 11, so a bit still
    // set means that key never appeared. Example: if only "epidural" is missing, mask0 ends as
    // 0xfffff001.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed whole, including nested objects or arrays, so the reader
          // stays on the next key.
          reader.skipValue()
        }
        0 -> {
          // A JSON null still clears the bit, so an explicit null is passed on as null rather than
          // replaced by a default.
          epidural = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          location = intAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          locationId = intAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          locationName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          whoPerformed = intAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          providerName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          dayAdmitted = stringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          dayDischarged = stringAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          laborDuration = longAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          weightAtDelivery = floatAdapter.fromJson(reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          birthStory = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          complications = complicationsAdapter.fromJson(reader)
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          // No mask bit here because baby_list has no default: an explicit null fails at once, and
          // an absent key fails later with missingProperty.
          babies = babiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("babies", "baby_list", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Equals 0xfffff000 only when all twelve low bits were cleared, meaning every optional key was
    // present, so no defaults are needed.
    if (mask0 == 0xfffff000.toInt()) {
      return BirthReport(
        epidural = epidural,
        location = location,
        locationId = locationId,
        locationName = locationName,
        whoPerformed = whoPerformed,
        providerName = providerName,
        dayAdmitted = dayAdmitted,
        dayDischarged = dayDischarged,
        laborDuration = laborDuration,
        weightAtDelivery = weightAtDelivery,
        birthStory = birthStory,
        complications = complications,
        babies = babies ?: throw Util.missingProperty("babies", "baby_list", reader)
      )
    } else {
      // Kotlin's default-argument constructor takes the twelve values, babies, the mask as a
      // primitive int and a marker. It substitutes the default for each parameter whose bit is
      // still set.
      val localConstructor: Constructor<BirthReport> = this.constructorCache ?:
          BirthReport::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          Long::class.javaObjectType, Float::class.javaObjectType, String::class.java,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it }
      // An argument whose mask bit is set is ignored in favor of the default, so passing null for
      // it is harmless.
      return localConstructor.newInstance(
          epidural, // 1: epidural
          location, // 2: location
          locationId, // 3: locationId
          locationName, // 4: locationName
          whoPerformed, // 5: whoPerformed
          providerName, // 6: providerName
          dayAdmitted, // 7: dayAdmitted
          dayDischarged, // 8: dayDischarged
          laborDuration, // 9: laborDuration
          weightAtDelivery, // 10: weightAtDelivery
          birthStory, // 11: birthStory
          complications, // 12: complications
          babies ?: throw Util.missingProperty("babies", "baby_list", reader),
          mask0, // 14: mask0
          null // 15: DefaultConstructorMarker
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BirthReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written with the same spelling and order as options, so the output reads back
    // through fromJson. Null properties are written as null or dropped depending on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("epidural")
    booleanAdapter.toJson(writer, value_.epidural)
    writer.name("location")
    intAdapter.toJson(writer, value_.location)
    writer.name("location_id")
    intAdapter.toJson(writer, value_.locationId)
    writer.name("location_name")
    stringAdapter.toJson(writer, value_.locationName)
    writer.name("who_performed")
    intAdapter.toJson(writer, value_.whoPerformed)
    writer.name("providers_name")
    stringAdapter.toJson(writer, value_.providerName)
    writer.name("day_admitted")
    stringAdapter.toJson(writer, value_.dayAdmitted)
    writer.name("day_discharged")
    stringAdapter.toJson(writer, value_.dayDischarged)
    writer.name("labor_duration")
    longAdapter.toJson(writer, value_.laborDuration)
    writer.name("weight_at_delivery")
    floatAdapter.toJson(writer, value_.weightAtDelivery)
    writer.name("birth_story")
    stringAdapter.toJson(writer, value_.birthStory)
    writer.name("delivery_complication_list")
    complicationsAdapter.toJson(writer, value_.complications)
    writer.name("baby_list")
    babiesAdapter.toJson(writer, value_.babies)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BirthReport").append(')') }
}
