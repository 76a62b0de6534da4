/*
 * Reads and writes PartnerAssociationData as a JSON object with the keys partner_name and
 * enrollment_date. fromJson walks the object once and stores each known key in a local variable,
 * while a bit mask records which keys arrived. When both keys arrived it calls the plain
 * constructor; otherwise it calls Kotlin's default-argument constructor, found by reflection and
 * then cached, so absent fields take their empty defaults.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonAdapterUtil

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier", "VariableCannotBeNullable", "DEPRECATION_ERROR", "SimpleRedundantLet", "PropertyName", "LocalVariableName", "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "USELESS_CAST", "UNUSED_EXPRESSION", "REDUNDANT_NULLABLE", "RedundantExplicitType", "CanBeVal", "LocalVariableName", "REDUNDANT_RETURN_UNIT_TYPE")
public class PartnerAssociationDataJsonAdapter(moshi: Moshi) : JsonAdapter<PartnerAssociationData>() {
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PartnerAssociationData")
          .append(')')
  }

  /**
   * The positions here are the indexes that selectName returns, so they must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("partner_name", "enrollment_date")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "partnerName")

  /**
   * Holds the constructor after the first reflective lookup; Volatile makes a stored reference
   * visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<PartnerAssociationData>? = null

  public override fun fromJson(reader: JsonReader): PartnerAssociationData {
    var partnerName: String? = null
    var _enrollmentDate: String? = null
    // Starts with every bit set; bit 0 is cleared for partner_name and bit 1 for enrollment_date,
    // and any bit still set tells the constructor to use that parameter's default.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here instead of falling back to the default, and a repeated
        // key overwrites the earlier value.
        0 -> {
          // PARTNERNAME
          partnerName = stringAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("partnerName", "partner_name", reader)
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          // _ENROLLMENTDATE
          _enrollmentDate = stringAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("_enrollmentDate", "enrollment_date", reader)
          mask0 = mask0 and 2.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means both keys arrived. With only partner_name, the mask is 0xfffffffe,
    // so the enrollment date takes its empty default through the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      return PartnerAssociationData(partnerName as String, _enrollmentDate as String)
    }
    val localConstructor: Constructor<PartnerAssociationData> = this.constructorRef ?:
        PartnerAssociationData::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, JsonAdapterUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        partnerName,
        _enrollmentDate,
        mask0,
        null)
  }

  public override fun toJson(writer: JsonWriter, value_: PartnerAssociationData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("partner_name")
    stringAdapter.toJson(writer, value_.partnerName)
    writer.name("enrollment_date")
    stringAdapter.toJson(writer, value_._enrollmentDate)
    writer.endObject()
  }
}
