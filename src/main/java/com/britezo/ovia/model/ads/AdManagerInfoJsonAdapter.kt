/*
 * Converts AdManagerInfo to and from a JSON object whose four keys match the constructor
 * parameters. fromJson records which keys were present in a bitmask. When all four were present it
 * calls the plain constructor; otherwise it calls, through reflection, the Kotlin default-argument
 * constructor, which fills in defaults for the missing ones. toJson writes only the four stored
 * fields, so the derived string values are rebuilt when the object is read back.
 */
package com.britezo.ovia.model.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class AdManagerInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdManagerInfo>() {
  /**
   * selectName returns indexes in this order, so the order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "customTargetData",
    "userType",
    "usState",
    "stringValues"
  )

  private val mapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>> =
      moshi.adapter(
        Types.newParameterizedType(
          Map::class.java,
          String::class.java,
          Types.newParameterizedType(List::class.java, String::class.java)
        ),
        emptySet(),
        "customTargetData"
      )

  private val userTypeAdapter: JsonAdapter<UserType> = moshi.adapter(
    UserType::class.java,
    emptySet(),
    "userType"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "usState"
  )

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
    Types.newParameterizedType(
      Map::class.java,
      String::class.java,
      String::class.java
    ),
    emptySet(),
    "stringValues"
  )

  /**
   * Cached after the first reflective lookup. It is volatile so other threads see the stored
   * reference, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AdManagerInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "AdManagerInfo" + ')'

  override fun fromJson(reader: JsonReader): AdManagerInfo {
    var customTargetData: Map<String, List<String>>? = null
    var userType: UserType? = null
    var usState: String? = null
    var stringValues: Map<String, String>? = null
    // Starts with all bits set. Each key that is present clears its own bit: bit 0 for
    // customTargetData through bit 3 for stringValues.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          customTargetData = mapOfStringListOfStringAdapter.fromJson(reader)
          // An explicit JSON null is rejected rather than replaced by the default.
          if (customTargetData == null) {
            throw Util.unexpectedNull("customTargetData", "customTargetData", reader)
          }

          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          userType = userTypeAdapter.fromJson(reader)
          if (userType == null) {
            throw Util.unexpectedNull("userType", "userType", reader)
          }

          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          usState = stringAdapter.fromJson(reader)
          if (usState == null) {
            throw Util.unexpectedNull("usState", "usState", reader)
          }

          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          stringValues = mapOfStringStringAdapter.fromJson(reader)
          if (stringValues == null) {
            throw Util.unexpectedNull("stringValues", "stringValues", reader)
          }

          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every key was seen only when bits 0 to 3 are all cleared: -1 with those four bits cleared is
    // 0xfffffff0.
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters intact: invoke the constructor directly

      @Suppress("UNCHECKED_CAST")
      AdManagerInfo(
        customTargetData = customTargetData!!,
        userType = userType!!,
        usState = usState!!,
        stringValues = stringValues!!
      )
    } else {
      // For example, if only usState is given, the mask is 0xfffffffb. Its bits 0, 1 and 3 stay
      // set and tell the constructor to use the defaults for customTargetData, userType and
      // stringValues.
      val localConstructorRef = this.constructorRef
        ?: AdManagerInfo::class.java.getDeclaredConstructor(
            Map::class.java,
            UserType::class.java,
            String::class.java,
            Map::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also {
            this.constructorRef = it
          }
      // Nulls stand in for the parameters that take defaults, and the final null fills the marker
      // parameter.
      localConstructorRef.newInstance(
        customTargetData,
        userType,
        usState,
        stringValues,
        mask,
        null
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value: AdManagerInfo?
  ) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customTargetData")
    mapOfStringListOfStringAdapter.toJson(writer, value.customTargetData)
    writer.name("userType")
    userTypeAdapter.toJson(writer, value.userType)
    writer.name("usState")
    stringAdapter.toJson(writer, value.usState)
    writer.name("stringValues")
    mapOfStringStringAdapter.toJson(writer, value.stringValues)
    writer.endObject()
  }
}
