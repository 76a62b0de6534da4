/*
 * Reads and writes CardAction as a JSON object with eight keys. fromJson stores each known key in
 * a local and records which keys appeared in a bit mask. When every key appeared, it calls the
 * constructor directly. Otherwise it calls a defaults-aware constructor found by reflection, so
 * the declared defaults fill the gaps. toJson writes each field under the same keys.
 */
package com.britezo.ovia.model

import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardActionJsonAdapter(moshi: Moshi) : JsonAdapter<CardAction>() {
  /**
   * The index in this list is what selectName returns. It decides both which local is set and
   * which mask bit is cleared, so reordering keys means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "deeplink", "icon", "color", "color2",
      "user_favorite", "has_comments", "colorCategory")

  /**
   * One shared adapter serves all six nullable string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "_hasComments")

  private val nullableTimelineColorCategoryAdapter: JsonAdapter<TimelineColorCategory?> =
      moshi.adapter(TimelineColorCategory::class.java, emptySet(), "colorCategory")

  @Volatile
  private var constructorRef: Constructor<CardAction>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CardAction").append(')')
  }

  override fun fromJson(reader: JsonReader): CardAction {
    var _title: String? = null

    var _deeplink: String? = null

    var _icon: String? = null

    var _color: String? = null

    var _color2: String? = null

    var favoriteTimestamp: String? = null

    var _hasComments: Boolean =
          false

    var colorCategory: TimelineColorCategory? = null

    // Starts with all bits set. Each known key clears bit n for its options index n, marking that
    // parameter as supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means a name outside options; the name and its value are skipped, so extra keys are
      // ignored.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          _title= nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          _deeplink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          _icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          _color = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          _color2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          favoriteTimestamp = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // A JSON null for has_comments throws, while a missing key leaves the default false.
          _hasComments = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_hasComments",
              "has_comments", reader)

          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          colorCategory = nullableTimelineColorCategoryAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // All eight low bits are clear only when every key was present. Example: JSON with just title
    // and deeplink leaves mask0 at 0xfffffffc, so it takes the reflective path.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CardAction(
          _title = _title,
          _deeplink = _deeplink,
          _icon = _icon,
          color1String = _color,
          color2String = _color2,
          favoriteTimestamp = favoriteTimestamp,
          _hasComments = _hasComments,
          colorCategory = colorCategory
      )
    }
    // Reflection with all of Constructor's parameters and a trailing mask and DefaultConstructorMarker
    val localConstructor: Constructor<CardAction> = this.constructorRef ?:
        CardAction::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, TimelineColorCategory::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // Each parameter whose mask bit is still set gets the constructor's default instead of the
    // value passed here; the trailing null fills the marker slot.
    return localConstructor.newInstance(
        _title,
        _deeplink,
        _icon,
        _color,
        _color2,
        favoriteTimestamp,
        _hasComments,
        colorCategory,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CardAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The raw constructor values are written, so the hasComments and isFavorite state and the
    // decoded icon are not serialized.
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_._title)
    writer.name("deeplink")
    nullableStringAdapter.toJson(writer, value_._deeplink)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_._icon)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color1String)
    writer.name("color2")
    nullableStringAdapter.toJson(writer, value_.color2String)
    writer.name("user_favorite")
    nullableStringAdapter.toJson(writer, value_.favoriteTimestamp)
    writer.name("has_comments")
    booleanAdapter.toJson(writer, value_._hasComments)
    writer.name("colorCategory")
    nullableTimelineColorCategoryAdapter.toJson(writer, value_.colorCategory)
    writer.endObject()
  }
}
