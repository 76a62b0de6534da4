/*
 * Reads and writes PartnerInfo as a JSON object with the boolean keys s_e_f and s_e_c_f. fromJson
 * records which keys arrived in a bit mask; when both did, it calls the plain constructor.
 * Otherwise it calls Kotlin's default-argument constructor, found by reflection once and then
 * cached, so absent flags take their false defaults. Unknown keys are skipped, and a JSON null for
 * either flag throws.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonAdapterUtil

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier", "VariableCannotBeNullable", "DEPRECATION_ERROR", "SimpleRedundantLet", "PropertyName", "LocalVariableName", "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "USELESS_CAST", "UNUSED_EXPRESSION", "REDUNDANT_NULLABLE", "RedundantExplicitType", "CanBeVal", "LocalVariableName", "REDUNDANT_RETURN_UNIT_TYPE")
public class PartnerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PartnerInfo>() {
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PartnerInfo")
          .append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("s_e_f", "s_e_c_f")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "showEligibilityForm")

  @Volatile
  private var constructorRef: Constructor<PartnerInfo>? = null

  public override fun fromJson(reader: JsonReader): PartnerInfo {
    // Seeded with false rather than null, so the non-null assertions on the fast path cannot fail
    // and the reflective call never passes null for a primitive Boolean parameter.
    var showEligibilityForm: Boolean? = false
    var showEnrollmentCodeField: Boolean? = false
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // SHOWELIGIBILITYFORM
          showEligibilityForm = booleanAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("showEligibilityForm", "s_e_f", reader)
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          // SHOWENROLLMENTCODEFIELD
          showEnrollmentCodeField = booleanAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("showEnrollmentCodeField", "s_e_c_f", reader)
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
    // For example, a body holding only s_e_c_f set to true leaves mask0 at 0xfffffffd, so bit 0
    // stays set and the reflective constructor uses false for showEligibilityForm.
    if (mask0 == 0xfffffffc.toInt()) {
      return PartnerInfo(showEligibilityForm!!, showEnrollmentCodeField!!)
    }
    // The trailing null fills the marker parameter that sets this constructor's signature apart
    // from the plain one.
    val localConstructor: Constructor<PartnerInfo> = this.constructorRef ?:
        PartnerInfo::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, JsonAdapterUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        showEligibilityForm,
        showEnrollmentCodeField,
        mask0,
        null)
  }

  /**
   * Writes both keys every time, even when a flag equals its default.
   */
  public override fun toJson(writer: JsonWriter, value_: PartnerInfo?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("s_e_f")
    booleanAdapter.toJson(writer, value_.showEligibilityForm)
    writer.name("s_e_c_f")
    booleanAdapter.toJson(writer, value_.showEnrollmentCodeField)
    writer.endObject()
  }
}
