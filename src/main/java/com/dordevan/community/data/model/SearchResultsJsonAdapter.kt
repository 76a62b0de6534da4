/*
 * Converts a JSON object holding "answered" and "unanswered" arrays into SearchResults and back.
 * Each array's elements go through the Moshi adapter for SearchedQuestion. fromJson records in a
 * bit mask which keys arrived. It then calls either the plain constructor or a defaults
 * constructor, which is found by reflection once and cached. toJson always writes both keys in the
 * same order.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ktlint")
@StabilityInferred(parameters = 0)
class SearchResultsJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResults>() {
  private val options: JsonReader.Options = JsonReader.Options.of("answered", "unanswered")

  /**
   * One list adapter serves both properties because both hold List<SearchedQuestion>.
   */
  private val listAdapter: JsonAdapter<List<SearchedQuestion>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SearchedQuestion::class.java),
      emptySet(), "userQuestions")

  @Volatile
  private var constructorCache: Constructor<SearchResults>? = null

  override fun fromJson(reader: JsonReader): SearchResults {
    var userQuestions: List<SearchedQuestion>? = null
    var otherQuestions: List<SearchedQuestion>? = null
    // Starts with every bit set. Bit 0 is cleared when "answered" is read and bit 1 when
    // "unanswered" is read, so a bit still set marks a property that needs its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userQuestions = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQuestions",
              "answered", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          otherQuestions = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otherQuestions",
              "unanswered", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, so this holds only when both keys appeared. An
    // object with only "answered" leaves mask0 at 0xfffffffe and takes the reflective branch,
    // where set bit 1 makes the constructor use otherQuestions' declared default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SearchResults(
        userQuestions = userQuestions!!,
        otherQuestions = otherQuestions!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?:
          SearchResults::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it
            }
      return localConstructor.newInstance(
          userQuestions,
          otherQuestions,
          mask0,
      null)
    }
  }

  override fun toJson(writer: JsonWriter, value: SearchResults?) {
    // A null value throws here, so writing null needs this adapter wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("answered")
    listAdapter.toJson(writer, value.userQuestions)
    writer.name("unanswered")
    listAdapter.toJson(writer, value.otherQuestions)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length of "GeneratedJsonAdapter(SearchResults)": 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SearchResults").append(')') }
}
