/*
 * Converts ModuleLicense to and from a JSON object keyed "moduleLicense" and "moduleLicenseUrl".
 * Reading matches each key against a prebuilt Options table, skips unknown keys and leaves absent
 * keys null. Writing always emits both keys in a fixed order. One shared string adapter handles
 * both fields.
 */
package com.britezo.ovia.ui.activity.licenses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ModuleLicenseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModuleLicense>() {
  /**
   * The order of these names fixes the indices that selectName returns, 0 and 1, which the when
   * branches below rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("moduleLicense",
      "moduleLicenseUrl")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "moduleLicense")

  public override fun fromJson(reader: JsonReader): ModuleLicense {
    var moduleLicense: String? = null
    var moduleLicenseUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one.
        0 -> moduleLicense = stringAdapter.fromJson(reader)
        1 -> moduleLicenseUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No required-field check is done here, since both constructor parameters accept null.
    return ModuleLicense(
        moduleLicense = moduleLicense,
        moduleLicenseUrl = moduleLicenseUrl,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModuleLicense?) {
    // A null object is rejected outright rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moduleLicense")
    stringAdapter.toJson(writer, value_.moduleLicense)
    writer.name("moduleLicenseUrl")
    stringAdapter.toJson(writer, value_.moduleLicenseUrl)
    writer.endObject()
  }

  /**
   * 35 is only the initial capacity, and it equals the length of
   * "GeneratedJsonAdapter(ModuleLicense)".
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ModuleLicense").append(')')
  }
}
