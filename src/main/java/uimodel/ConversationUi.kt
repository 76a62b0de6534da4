package uimodel

import com.dordevan.coaching.data.model.SenderUi

/**
 * One conversation of the coaching inbox (ConversationDetails.toUiModel): its id, subject, the
 * latest text, whether the user has opened it, when it was added, and who it is with.
 */
data class ConversationUi(
    val id: Long,
    val subject: String,
    val text: String,
    val opened: Boolean,
    val added: String,
    val sender: SenderUi,
)
