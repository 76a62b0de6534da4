/*
 * Holds a question read from JSON and turns it into UI state: toCommunityUi builds a CommunityUi
 * summary, then attaches the ChecklistState made by toDetailsModel. Keys missing from the JSON
 * take the constructor defaults, so userAnswer stays -1 and adId stays 0, which the conversions
 * read as unanswered and not sponsored.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.toMutableStateList
import com.dordevan.community.data.model.ui.CommunityUi
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.quiz2.ChecklistState

@JsonClass(generateAdapter = true)
class QuestionDetails(
    @Json(name = "nickname")
    val nickname: Nickname? = null,
    @Json(name = "question_text")
    val questionText: String? = null,
    @Json(name = "ovia_question")
    val isOviaQuestion: Boolean = false,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "question_id")
    val questionId: Int = 0,
    @Json(name = "question_owner")
    val isQuestionOwner: Boolean = false,
    @Json(name = "criteria")
    val criteria: List<Criteria>? = null,
    @Json(name = "comments")
    val comments: List<CommentDetails>? = null,
    @Json(name = "answers")
    val answers: List<Answer>? = null,
    @Json(name = "ad_id")
    val adId: Int = 0,
    @Json(name = "user_answer") // User selected answer if they answered the question
    var userAnswer: Int = -1,
    @Json(name = "options")
    val options: List<Option>? = null,
    @Json(name = "refresh_data")
    val refreshData: Boolean = false,
    @Json(name = "criteria_display_string")
    val criteriaDisplayString: String? = null,
) {

    companion object {
        /**
         * Null strings become empty and a missing nickname uses a default Nickname; e.g.
         * userAnswer 3 with adId 0 gives isAnswered true and isSponsoredQuestion false, while
         * userAnswer -1 gives isAnswered false.
         */
        fun toCommunityUi(question: QuestionDetails): CommunityUi {
            val commUi = CommunityUi(
                questionId = question.questionId,
                title = question.title.orEmpty(),
                questionText = question.questionText.orEmpty(),
                nickname = question.nickname?.toNicknameUi() ?: Nickname().toNicknameUi(),
                criteriaDisplayString = question.criteriaDisplayString.orEmpty(),
                adId = question.adId,
                isOviaQuestion = question.isOviaQuestion,
                isAnswered = question.userAnswer != -1,
                isPostOwner = question.isQuestionOwner,
                isSponsoredQuestion = question.adId != 0,
            )
            // criteriaState is set after construction, from the same question.
            commUi.criteriaState = question.toDetailsModel()
            return commUi
        }
    }

    fun toDetailsModel(): ChecklistState {
        // Null criteria, comments, answers or options each become empty lists.
        val criteriaList = criteria?.map { it.toSelectableOptions() } ?: emptyList()
        // Comments whose UI form is flagged sponsored are dropped, and the rest are sorted by
        // ascending timestamp into a Compose state list; the sponsored pick below searches the raw
        // list in its received order.
        val commentsList = comments
            ?.map(CommentDetails::toUi)
            ?.filter { !it.isSponsored }
            ?.sortedBy { it.timestamp }
            ?.toMutableStateList()
            ?: mutableStateListOf()
        // The first comment carrying an ad id is shown as the sponsored comment
        val sponsored = comments
            ?.firstOrNull { it.adId > 0 }
            ?.toUi()

        // Answers are sorted by ascending progress; this local hides the property from here on.
        val answers = answers?.map(Answer::toDomain)?.sortedBy { it.progress } ?: emptyList()
        val userAnswer = userAnswer
        // Each option is selected when its optionId equals userAnswer, e.g. userAnswer 7 selects
        // only options with id 7; the list is then sorted by index.
        val option = options
            ?.map { option ->
                option.toSelectable(option.optionId == this@QuestionDetails.userAnswer)
            }
            ?.sortedBy { it.index } ?: emptyList()

        // selectedIndex receives userAnswer unchanged, and isOpen takes refreshData.
        return ChecklistState(
            criteria = criteriaList,
            comments = commentsList,
            summary = sponsored,
            answers = answers,
            selectedIndex = userAnswer,
            options = option,
            isOpen = refreshData,
        )
    }
}
