package uimodel

import com.dordevan.coaching.data.model.InboxResponse
import com.dordevan.coaching.data.model.SenderUi

/**
 * What the coaching inbox shows after a load: the conversations with their loading, empty,
 * blocked and error flags, and the senders a new conversation can be started with.
 */
data class InboxUiModel(
    val response: InboxResponse,
    val senders: List<SenderUi>,
)
