/*
 * Reads and writes PartnerVerifiedEligible as a JSON object keyed value, title and text. The class
 * declares no default arguments, so fromJson needs no mask or reflection. It collects each key
 * into a local, skips unknown keys, and calls the constructor once the object ends.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonAdapterUtil

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier", "VariableCannotBeNullable", "DEPRECATION_ERROR", "SimpleRedundantLet", "PropertyName", "LocalVariableName", "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "USELESS_CAST", "UNUSED_EXPRESSION", "REDUNDANT_NULLABLE", "RedundantExplicitType", "CanBeVal", "LocalVariableName", "REDUNDANT_RETURN_UNIT_TYPE")
public class PartnerVerifiedEligibleJsonAdapter(moshi: Moshi) : JsonAdapter<PartnerVerifiedEligible>() {
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PartnerVerifiedEligible")
          .append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("value", "title", "text")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "_title")

  public override fun fromJson(reader: JsonReader): PartnerVerifiedEligible {
    // Stays null until the value key is read, which lets a missing key be told apart from a
    // present one at construction.
    var value__: Int? = null
    var _title: String? = null
    var _text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // VALUE__
          value__ = intAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("value__", "value", reader)
        }

        // Unlike value, title and text accept a JSON null and keep it.
        1 -> {
          // _TITLE
          _title = stringAdapter.fromJson(reader)
        }

        2 -> {
          // _TEXT
          _text = stringAdapter.fromJson(reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing value key throws missingProperty here, while an explicit null already threw
    // unexpectedNull while reading; an absent title or text just stays null.
    return PartnerVerifiedEligible(
        value__ ?: throw JsonAdapterUtil.missingProperty("value__", "value", reader),
        _title,
        _text
    )
  }

  /**
   * Writes all three keys, passing a null title or text straight to the string adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: PartnerVerifiedEligible?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    intAdapter.toJson(writer, value_.value)
    writer.name("title")
    stringAdapter.toJson(writer, value_._title)
    writer.name("text")
    stringAdapter.toJson(writer, value_._text)
    writer.endObject()
  }
}
