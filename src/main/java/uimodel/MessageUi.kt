package uimodel

import com.dordevan.coaching.data.model.SenderUi

/**
 * One message of a coaching conversation (Message.toMessageUi), with its sender's display data.
 */
data class MessageUi(
    val id: Long,
    val text: String,
    val senderId: Int,
    val addedTime: String,
    val nickname: SenderUi,
)
