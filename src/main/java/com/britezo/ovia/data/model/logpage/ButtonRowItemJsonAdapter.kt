/*
 * Converts ButtonRowItem to and from a JSON object with Moshi, mapping each property to a fixed
 * snake_case key. fromJson reads keys in any order into local holders. It then builds the item
 * through its primary constructor, or through the defaults-aware constructor driven by a bitmask
 * when any constructor argument was missing. Keys that are not constructor parameters are applied
 * afterwards as property writes on the built item. toJson writes every key back through the same
 * per-type delegate adapters.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are obtained from the passed Moshi once, when the adapter is constructed, and
 * are reused for every read and write.
 */
public class ButtonRowItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ButtonRowItem>() {
  /**
   * selectName returns the index of the matching key in this list, so this order fixes the case
   * numbers in fromJson; a key that is not listed yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data_value", "item_icon",
      "item_icon_placement", "exclusive_selection", "on_select_blocks", "default_selected",
      "add_to_summary", "item_input_type", "item_input_type_constant", "data_pid2",
      "item_primary_text", "item_secondary_text", "item_input_min_value", "item_input_max_value",
      "item_input_n_decimals", "max_chars", "colorCategory")

  /**
   * Shared by every Int field; callers turn a null result into an unexpectedNull error rather than
   * accepting it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "_dataValue")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "_icon")

  /**
   * Used only for fields that must not be null; each caller throws when it returns null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "iconPlacement")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "selectBlocks")

  private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> =
      moshi.adapter(SectionColorCategory::class.java, emptySet(), "colorCategory")

  /**
   * Caches the defaults-aware constructor, which is looked up on the first read that lacks a
   * constructor argument. Volatile makes a stored lookup visible to other threads; two racing
   * threads may each look it up and store an equivalent value.
   */
  @Volatile
  private var constructorRef: Constructor<ButtonRowItem>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ButtonRowItem").append(')')
  }

  override fun fromJson(reader: JsonReader): ButtonRowItem {
    // The zero placeholders only fill argument slots; when a key is missing, its mask bit stays
    // set and the constructor uses its own default instead.
    var _dataValue: Int? = 0
    var _icon: String? = null
    var iconPlacement: String? = null
    var exclusiveSelection: String? = null
    var selectBlocks: List<Int>? = null
    var defaultSelected: Int? = 0
    var addToSummary: Int? = 0
    var inputType: Int? = 0
    var inputTypeConstant: String? = null
    var dataPid2: Int? = 0
    var primaryText: String? = null
    var secondaryText_: String? = null
    // Records whether item_secondary_text appeared at all, so an explicit JSON null can overwrite
    // the default while an absent key leaves it untouched.
    var secondaryText__set: Boolean = false
    // These stay null when absent; after construction, null means keep the item's own value.
    var minValue: Int? = null
    var maxValue: Int? = null
    var decimalsNumber: Int? = null
    var maxChars: Int? = null
    var colorCategory: SectionColorCategory? = null
    // Holds one bit per constructor parameter, bits 0 to 10 in parameter order, all starting set;
    // a bit still set at the end marks an absent argument that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _dataValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_dataValue",
              "data_value", reader)
          // Clears bit 0; each of the eleven constructor cases clears its own bit in the same way.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          _icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          iconPlacement = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconPlacement",
              "item_icon_placement", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          exclusiveSelection = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exclusiveSelection",
              "exclusive_selection", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          selectBlocks = nullableListOfIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          defaultSelected = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultSelected",
              "default_selected", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          addToSummary = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addToSummary",
              "add_to_summary", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          inputType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inputType",
              "item_input_type", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          inputTypeConstant = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          dataPid2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataPid2", "data_pid2",
              reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          primaryText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryText",
              "item_primary_text", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          secondaryText_ = nullableStringAdapter.fromJson(reader)
          secondaryText__set = true
        }
        // These are not constructor parameters, so they have no mask bit; an explicit JSON null is
        // rejected, so these keys may be omitted but never set to null.
        12 -> minValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minValue",
            "item_input_min_value", reader)
        13 -> maxValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxValue",
            "item_input_max_value", reader)
        14 -> decimalsNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("decimalsNumber",
            "item_input_n_decimals", reader)
        15 -> maxChars = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxChars",
            "max_chars", reader)
        16 -> colorCategory = sectionColorCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colorCategory",
            "colorCategory", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: ButtonRowItem
    // 0xfffff800 has only bits 0 to 10 cleared, so it matches only when all eleven constructor
    // keys appeared. For example, a document with just data_value and item_icon leaves 0xfffffffc
    // and takes the constructor path below.
    if (mask0 == 0xfffff800.toInt()) {
      // Every defaulted parameter was present, so the primary constructor can be called directly
      result = ButtonRowItem(
          _dataValue as Int,
          _icon,
          iconPlacement as String,
          exclusiveSelection as String,
          selectBlocks,
          defaultSelected as Int,
          addToSummary as Int,
          inputType as Int,
          inputTypeConstant,
          dataPid2 as Int,
          primaryText as String
      )
    } else {
      // The parameter types are the eleven constructor parameters followed by the Int mask and the
      // marker type, which is how Kotlin shapes a constructor with default values. The lookup
      // fails at runtime if ButtonRowItem's parameters change without this list changing too.
      val localConstructor: Constructor<ButtonRowItem> = this.constructorRef ?:
          ButtonRowItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Values in slots whose mask bit is set are replaced by the constructor's defaults; the
      // trailing null fills the marker parameter.
      result = localConstructor.newInstance(
          _dataValue,
          _icon,
          iconPlacement,
          exclusiveSelection,
          selectBlocks,
          defaultSelected,
          addToSummary,
          inputType,
          inputTypeConstant,
          dataPid2,
          primaryText,
          mask0,
          null
      )
    }
    // These writes run after construction, so they override what the constructor set; each ?:
    // keeps the current value when the key was absent.
    result.apply {
      if (secondaryText__set) {
        this.secondaryText = secondaryText_
      }
      this.minValue = minValue ?: this.minValue
      this.maxValue = maxValue ?: this.maxValue
      this.decimalsNumber = decimalsNumber ?: this.decimalsNumber
      this.maxChars = maxChars ?: this.maxChars
      this.colorCategory = colorCategory ?: this.colorCategory
    }
    return result
  }

  /**
   * Writes all seventeen keys in the same order as options, passing nullable values to the
   * delegates as they are.
   */
  override fun toJson(writer: JsonWriter, value_: ButtonRowItem?) {
    // A null item is rejected rather than written as JSON null; wrapping the adapter with nullSafe
    // handles null before this point is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data_value")
    intAdapter.toJson(writer, value_._dataValue)
    writer.name("item_icon")
    nullableStringAdapter.toJson(writer, value_._icon)
    writer.name("item_icon_placement")
    stringAdapter.toJson(writer, value_.iconPlacement)
    writer.name("exclusive_selection")
    stringAdapter.toJson(writer, value_.exclusiveSelection)
    writer.name("on_select_blocks")
    nullableListOfIntAdapter.toJson(writer, value_.selectBlocks)
    writer.name("default_selected")
    intAdapter.toJson(writer, value_.defaultSelected)
    writer.name("add_to_summary")
    intAdapter.toJson(writer, value_.addToSummary)
    writer.name("item_input_type")
    intAdapter.toJson(writer, value_.inputType)
    writer.name("item_input_type_constant")
    nullableStringAdapter.toJson(writer, value_.inputTypeConstant)
    writer.name("data_pid2")
    intAdapter.toJson(writer, value_.dataPid2)
    writer.name("item_primary_text")
    stringAdapter.toJson(writer, value_.primaryText)
    writer.name("item_secondary_text")
    nullableStringAdapter.toJson(writer, value_.secondaryText)
    writer.name("item_input_min_value")
    intAdapter.toJson(writer, value_.minValue)
    writer.name("item_input_max_value")
    intAdapter.toJson(writer, value_.maxValue)
    writer.name("item_input_n_decimals")
    intAdapter.toJson(writer, value_.decimalsNumber)
    writer.name("max_chars")
    intAdapter.toJson(writer, value_.maxChars)
    writer.name("colorCategory")
    sectionColorCategoryAdapter.toJson(writer, value_.colorCategory)
    writer.endObject()
  }
}
