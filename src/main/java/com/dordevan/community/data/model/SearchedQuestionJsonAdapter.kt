/*
 * Reads and writes SearchedQuestion as a JSON object with snake_case keys such as "question_id"
 * and "bold_text". fromJson fills one local per key in any order, skips unknown keys, and clears a
 * matching bit in mask0 for each key present. When all six keys were seen it calls the constructor
 * directly. Otherwise it passes the mask to a defaults constructor found by reflection and cached.
 * toJson writes all six keys in declaration order.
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
class SearchedQuestionJsonAdapter(moshi: Moshi) : JsonAdapter<SearchedQuestion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("question_id", "nickname",
      "title", "question_text", "opened", "bold_text")

  private val questionIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "questionId")

  private val nicknameAdapter: JsonAdapter<Nickname?> = moshi.adapter(Nickname::class.java,
      emptySet(), "nickname")

  /**
   * Shared by title and questionText, both String?. Its null results are stored as they are,
   * whereas null for questionId or isOpened throws.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val isOpenedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isOpened")

  private val boldWordsAdapter: JsonAdapter<List<BoldWord>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BoldWord::class.java),
      emptySet(), "boldWords")

  @Volatile
  private var constructorCache: Constructor<SearchedQuestion>? = null

  override fun fromJson(reader: JsonReader): SearchedQuestion {
    // Primitive parameters start at 0 and false rather than null because the reflective call
    // unboxes them. The mask, not these values, decides whether a default is used.
    var questionId: Int? = 0
    var nickname: Nickname? = null
    var title: String? = null
    var questionText: String? = null
    var isOpened: Boolean? = false
    var boldWords: List<BoldWord>? = null
    // Bits 0 to 5 follow the constructor's parameter order. Each starts set and is cleared when
    // its key is read, even if the value read is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws through Util.unexpectedNull, which names both the property and
          // the JSON key.
          questionId = questionIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionId",
              "question_id", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          nickname = nicknameAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          questionText = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          isOpened = isOpenedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOpened",
              "opened", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          boldWords = boldWordsAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has exactly the low six bits cleared. For example, an object with only
    // question_id and title leaves mask0 at 0xfffffffa. Bits 1, 3, 4 and 5 stay set, so the
    // reflective call uses defaults for nickname, questionText, isOpened and boldWords.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SearchedQuestion(
        questionId = questionId!!,
        nickname = nickname,
        title = title,
        questionText = questionText,
        isOpened = isOpened!!,
        boldWords = boldWords
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?:
          SearchedQuestion::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Nickname::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it
            }
      return localConstructor.newInstance(
          questionId,
          nickname,
          title,
          questionText,
          isOpened,
          boldWords,
          mask0,
      null)
    }
  }

  override fun toJson(writer: JsonWriter, value: SearchedQuestion?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("question_id")
    questionIdAdapter.toJson(writer, value.questionId)
    writer.name("nickname")
    nicknameAdapter.toJson(writer, value.nickname)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("question_text")
    stringAdapter.toJson(writer, value.questionText)
    writer.name("opened")
    isOpenedAdapter.toJson(writer, value.isOpened)
    writer.name("bold_text")
    boldWordsAdapter.toJson(writer, value.boldWords)
    writer.endObject()
  }

  /**
   * Capacity 38 is the exact length of "GeneratedJsonAdapter(SearchedQuestion)": 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SearchedQuestion").append(')') }
}
