/*
 * Holds one search hit as read from JSON, with every property optional, and toUi turns it into a
 * QuestionCard with no nulls.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.quiz2.QuestionCard

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class SearchedQuestion(
  @Json(name = "question_id") val questionId: Int = 0,
  @Json(name = "nickname") val nickname: Nickname? = null,
  @Json(name = "title") val title: String? = null,
  @Json(name = "question_text") val questionText: String? = null,
  @Json(name = "opened") val isOpened: Boolean = false,
  @Json(name = "bold_text") val boldWords: List<BoldWord>? = null
) {
  /**
   * Null title and question text become empty strings and null bold words become an empty list. A
   * null nickname is replaced by a Nickname built with no arguments before conversion.
   */
  fun toUi(): QuestionCard = QuestionCard(
    questionId = questionId,
    nickname = nickname?.toNicknameUi() ?: Nickname().toNicknameUi(),
    title = title ?: "",
    questionText = questionText ?: "",
    isOpened = isOpened,
    boldWords = boldWords ?: emptyList()
  )
}
