/*
 * Converts JSON objects with criterion_id, category_id, category_name, display_text and option_id
 * keys into TargetCriterion and back. fromJson reads keys in any order and skips unknown ones. It
 * tracks in mask0 which of the three Int parameters with defaults were seen. The two String
 * parameters have no default and are passed as read, or null if absent. When any Int key is
 * missing, a defaults constructor found by reflection and cached in constructorCache builds the
 * object.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ktlint")
@StabilityInferred(parameters = 0)
class TargetCriterionJsonAdapter(moshi: Moshi) : JsonAdapter<TargetCriterion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("criterion_id", "category_id",
      "category_name", "display_text", "option_id")

  /**
   * One Int adapter serves all three Int properties, and one String adapter serves both String
   * properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "criterionId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "categoryName")

  @Volatile
  private var constructorCache: Constructor<TargetCriterion>? = null

  override fun fromJson(reader: JsonReader): TargetCriterion {
    // These start at 0 rather than null so that the reflective call can unbox them when their keys
    // are absent.
    var criterionId: Int? = 0
    var categoryId: Int? = 0
    var categoryName: String? = null
    var displayText: String? = null
    var optionId: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          criterionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("criterionId",
              "criterion_id", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          categoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
              "category_id", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        // No mask bit is cleared here because categoryName and text have no default. Bits 2 and 3
        // stay set in every outcome, and the completeness check expects them set.
        2 -> {
          categoryName = stringAdapter.fromJson(reader)
        }
        3 -> {
          displayText = stringAdapter.fromJson(reader)
        }
        4 -> {
          optionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionId", "option_id",
              reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffec is -1 with bits 0, 1 and 4 cleared. With all five keys present, -1 & ~1 & ~2 &
    // ~0x10 = 0xffffffec and the direct call runs. Without option_id, mask0 is 0xfffffffc and the
    // reflective call runs, with bit 4 making the constructor apply optionId's default.
    if (mask0 == 0xffffffec.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TargetCriterion(
        criterionId = criterionId!!,
        categoryId = categoryId!!,
        categoryName = categoryName,
        text = displayText,
        optionId = optionId!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?:
          TargetCriterion::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it
            }
      return localConstructor.newInstance(
          criterionId,
          categoryId,
          categoryName,
          displayText,
          optionId,
          mask0,
      null)
    }
  }

  override fun toJson(writer: JsonWriter, value: TargetCriterion?) {
    // A null value throws, so null output needs this adapter wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("criterion_id")
    intAdapter.toJson(writer, value.criterionId)
    writer.name("category_id")
    intAdapter.toJson(writer, value.categoryId)
    writer.name("category_name")
    stringAdapter.toJson(writer, value.categoryName)
    writer.name("display_text")
    stringAdapter.toJson(writer, value.text)
    writer.name("option_id")
    intAdapter.toJson(writer, value.optionId)
    writer.endObject()
  }

  /**
   * Capacity 37 equals the length of "GeneratedJsonAdapter(TargetCriterion)": 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TargetCriterion").append(')') }
}
