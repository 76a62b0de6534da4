/*
 * Moshi model for one conversation's summary, with a default for every field, plus a mapper to the
 * UI model.
 */
package com.dordevan.coaching.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime
import uimodel.ConversationUi

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
class ConversationDetails(
    @Json(name = "conv_id")
    val id: Long = -1,
    @Json(name = "conv_subject")
    val subject: String = "",
    @Json(name = "text")
    val text: String = "",
    @Json(name = "sender_id")
    val senderId: Int = -1,
    @Json(name = "opened")
    val opened: Boolean = false,
    @Json(name = "added")
    val added: String = "",
    @Json(name = "nickname")
    val nickname: Nickname = Nickname(),
) {
    /**
     * Passes the stored fields to ConversationUi by position and groups sender data into SenderUi.
     * Display name, icon and category come from nickname, and the opening and closing times may be
     * null.
     */
    fun toUiModel(
        openingTime: ZonedDateTime?,
        closingTime: ZonedDateTime?,
    ): ConversationUi =
        ConversationUi(
            id,
            subject,
            text,
            opened,
            added,
            SenderUi(
                id = senderId,
                name = nickname.displayName,
                icon = nickname.getResolvedIcon(),
                category = nickname.category,
                openingTime = openingTime,
                closingTime = closingTime,
            ),
        )
}
