/*
 * Holds one community question parsed from JSON, with every field optional and defaulted, and
 * turns it into CommunityUi. A nonzero adId marks the question as sponsored. That flag is computed
 * rather than serialized, and it is passed to the UI model along with the caller's isPostOwner.
 */
package com.dordevan.community.data.model

import com.dordevan.community.data.model.ui.CommunityUi
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Community(
    @Json(name = "question_id") val questionId: Int = 0,
    @Json(name = "ad_id") val adId: Int = 0,
    @Json(name = "question_text") val questionText: String? = null,
    @Json(name = "criteria_display_string") val criteriaDisplayString: String? = null,
    @Json(name = "ovia_question") val isOviaQuestion: Boolean = false,
    @Json(name = "answered") val isAnswered: Boolean = false,
    @Json(name = "opened") var isOpened: Boolean = true,
    @Json(name = "expires") val expires: String? = null,
    @Json(name = "nickname") val nickname: Nickname? = null,
    @Json(name = "title") val title: String? = null,
) {
    /**
     * Marked ignored for JSON, so the generated adapter neither reads nor writes it; it is
     * recomputed from adId on every read.
     */
    @Json(ignore = true)
    private val isSponsoredQuestion: Boolean
        get() = adId != 0

    /**
     * Expiry text is kept only for questions that are neither flagged isOviaQuestion nor
     * sponsored. For example, with adId 5, expires is "" and isSponsoredQuestion is true.
     */
    fun toUi(isPostOwner: Boolean = false): CommunityUi {
        // Null strings become empty strings, and a missing nickname becomes Nickname() before
        // conversion, so the UI always receives a nickname value.
        return CommunityUi(
            questionId = questionId,
            title = title.orEmpty(),
            questionText = questionText.orEmpty(),
            nickname = ((nickname ?: Nickname())).toNicknameUi(),
            criteriaDisplayString = criteriaDisplayString.orEmpty(),
            adId = adId,
            isOviaQuestion = isOviaQuestion,
            isAnswered = isAnswered,
            isOpened = isOpened,
            expires =
                if (!isOviaQuestion && !isSponsoredQuestion) expires.orEmpty() else "",
            isPostOwner = isPostOwner,
            isSponsoredQuestion = isSponsoredQuestion,
        )
    }
}
