/*
 * Converts between JSON and CommunitySearchResponse, letting either key be absent so that the
 * class defaults apply. fromJson records in a bit mask which keys it saw. When both were seen it
 * calls the constructor directly; otherwise it uses reflection to call the constructor that fills
 * in defaults from the mask, and caches that constructor after the first lookup. toJson writes
 * both fields, and restError is never read or written.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.SearchResults
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommunitySearchResponseJsonAdapter (
    moshi: Moshi
) : JsonAdapter<CommunitySearchResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "property")

    private val searchResultsAdapter: JsonAdapter<SearchResults> =
      moshi.adapter(SearchResults::class.java, emptySet(), "data")

    @Volatile
  private var constructorRef: Constructor<CommunitySearchResponse>? = null


 override fun fromJson(reader: JsonReader): CommunitySearchResponse {
    // Placeholder only: if the key is absent, bit 0 stays set and the class default of -1 replaces
    // this 0.
    var property: Int? = 0
    var data: SearchResults? = null
    // All bits start set. Bit 0 stands for property, bit 1 for data and bit 2 for restError, and a
    // set bit means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          property = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("property_", "property",
              reader)
          // Clears bit 0, so the mask becomes -2 if this is the first key seen.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null still throws, even though data has a default, because only an absent
          // key falls back to it.
          data = searchResultsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc, which is -4, means bits 0 and 1 are both cleared. For example, a body with only
    // "property" leaves 0xfffffffe, so the else branch runs and data gets SearchResults().
    return if (mask0 == 0xfffffffc.toInt()) {
      @Suppress("DEPRECATION")
      CommunitySearchResponse(
          property =property!!,
          data =data as SearchResults
      )
    } else {
      // The parameters are the three fields, the Int mask and a marker type, and the marker
      // argument is passed as null.
      val localConstructor = this.constructorRef ?:
          CommunitySearchResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              SearchResults::class.java, RestError::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Bit 2 is never cleared, so restError always takes its default of null.
      localConstructor.newInstance(property,
          data,
          null,
          mask0,
          null)
    }
  }

  /**
   * Writes property and data even when they hold their defaults; a null value throws unless the
   * adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CommunitySearchResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("property")
    intAdapter.toJson(writer, value_.property)
    writer.name("data")
    searchResultsAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 45 = 21 characters of prefix + 23 for "CommunitySearchResponse" + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CommunitySearchResponse").append(')')
  }
}
