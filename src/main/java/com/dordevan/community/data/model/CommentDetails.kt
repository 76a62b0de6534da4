/*
 * Holds one comment as received from JSON and converts it into the CommentItem used by the UI.
 * Null text fields become empty strings, ad_id becomes sponsorRank and current_user becomes
 * isPinned. The timestamp text is parsed into a LocalDateTime, with the current time as a
 * fallback.
 */
package com.dordevan.community.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.quiz2.CommentItem
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

@JsonClass(generateAdapter = true)
class CommentDetails(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "ad_id") val adId: Int = 0,
    @Json(name = "nickname") val nickname: Nickname,
    @Json(name = "user_text") val userText: String?,
    @Json(name = "current_user") val isCurrentUser: Boolean = false,
    @Json(name = "ad_button_text") val adButtonText: String?,
    @Json(name = "ad_url") val adUrl: String?,
    @Json(name = "timestamp") val timestamp: String?,
) {

    fun toUi(): CommentItem {
        return CommentItem(
            index = id,
            sponsorRank = adId,
            nickname = nickname.toNicknameUi(),
            userText = userText.orEmpty(),
            isPinned = isCurrentUser,
            adButtonText = adButtonText.orEmpty(),
            adUrl = adUrl.orEmpty(),
            timestamp = try {
                // The timestamp must match the pattern yyyy-MM-dd HH:mm:ss exactly; a null
                // timestamp falls back to the current local time.
                if (this.timestamp == null) LocalDateTime.now() else LocalDateTime.parse(
                    this.timestamp, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                )
            } catch (ex: DateTimeParseException) {
                // Text in any other layout, such as an ISO string with a T separator, also yields
                // the current time instead of failing the conversion.
                LocalDateTime.now()
            },
        )
    }
}
