package uimodel

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.britezo.ovia.viewmodel.FormField
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.coaching.R
import com.dordevan.coaching.data.model.SenderCategory
import com.dordevan.coaching.data.model.SenderUi
import kotlinx.collections.immutable.PersistentList
import res.Strings

/**
 * The start-conversation form (StartConversationViewModel, shown by startConversationScreen): the
 * chosen sender out of [options], a required subject and a required message.
 */
@Stable
class ConversationFormState(
    /** The senders the user may write to, each named by the sender's name. */
    val options: PersistentList<NamedValue>,
    selectedSender: SenderUi,
) {
    var sender: SenderUi by mutableStateOf(selectedSender)
        private set

    val subject = FormField("", errorMessageResId = Strings.subject_required_error).apply {
        validator = { value.isNotBlank() }
    }

    val message = FormField("", errorMessageResId = R.string.message_required_error).apply {
        validator = { value.isNotBlank() }
    }

    /** Set by the last validation of both fields. */
    var hasErrors: Boolean by mutableStateOf(false)

    fun selectSender(sender: SenderUi) {
        this.sender = sender
    }

    fun showErrorSummary(): Boolean = hasErrors

    fun senderCategory(): SenderCategory = sender.category
}
