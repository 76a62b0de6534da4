package state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.coaching.data.model.SenderUi
import uimodel.MessageUi

/**
 * What the coaching conversation screen shows (ConversationViewModel.uiState). Each field is
 * Compose state, so the screen recomposes when the view model changes it.
 */
@Stable
class ConversationState {
    /** Toolbar title: the sender's name; empty until a sender or conversation is known. */
    var title by mutableStateOf("")
    /** The conversation's subject. */
    var subtitle by mutableStateOf("")
    /** The user's own picture; null when the user has no custom avatar. */
    var avatarUrl by mutableStateOf<String?>(null)
    var isAvailable by mutableStateOf(false)
    var senderInfo by mutableStateOf<SenderUi?>(null)
    var messages by mutableStateOf<List<MessageUi>>(emptyList())
    var showAwayMessage by mutableStateOf(false)
    /** True while a pull-to-refresh runs. */
    var loading by mutableStateOf(false)
    /** The text typed in the message box, not yet sent. */
    val draftMessage: MutableState<String> = mutableStateOf("")

    /** The away message is already on screen, so sending again records none. */
    val messageShown: Boolean
        get() = showAwayMessage

    /** The coach or care member of this conversation. */
    val sender: SenderUi?
        get() = senderInfo
}
