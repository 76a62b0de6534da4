/*
 * Holds one chat message parsed from JSON and converts it to MessageUi.
 */
package com.dordevan.coaching.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import uimodel.MessageUi

@JsonClass(generateAdapter = true)
data class Message(
    @Json(name = "message_id")
    val id: Long = -1,
    @Json(name = "text")
    val text: String?,
    @Json(name = "sender_id")
    val senderId: Int = 0,
    @Json(name = "added")
    val addedTime: String?,
    @Json(name = "nickname")
    val nickname: Nickname,
) {
    /**
     * Null text and time become empty strings; the sender id is passed into the nickname
     * conversion.
     */
    fun toMessageUi() = MessageUi(
        id = id,
        text = text.orEmpty(),
        senderId = senderId,
        addedTime = addedTime.orEmpty(),
        nickname = nickname.toSenderUi(senderId)
    )
}
