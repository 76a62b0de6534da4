/*
 * Shows a Compose form for starting a conversation. Its screen state and progress come from a view
 * model, and the subject and message are prefilled from optional string resources. The form's
 * edit, tap and dialog callbacks go back to the view model. When the screen reports that a
 * conversation started, the hosting activity gets RESULT_OK and closes.
 */
package com.dordevan.coaching.ui.startconversation

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.dordevan.coaching.R
import com.dordevan.coaching.data.model.SenderUi
import com.dordevan.coaching.viewmodel.StartConversationViewModel

class StartConversationFragment : HiltStartConversationFragment() {

    private val viewModel: StartConversationViewModel by viewModels()

    @Composable
    override fun ComposableContent() {
        val state by viewModel.state.collectAsState()
        val progress by viewModel.progress.collectAsState()
        // stringResource only works during composition, so resource ids are resolved here; a null
        // id becomes empty text.
        val defaultSubject = viewModel.getTitleRes()?.let { stringResource(it) }.orEmpty()
        val defaultMessage = viewModel.getMessageRes()?.let { stringResource(it) }.orEmpty()
        // Keyed on Unit, so the prefill runs once when this enters composition, not again on
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.prefillFields(defaultSubject, defaultMessage)
        }
        // The sender lookup below compares each option's value by toString. The first match wins,
        // and text that matches no option changes nothing.
        val formState = viewModel.getFormState()
        startConversationScreen(
            uiState = state,
            dialogState = progress,
            model = formState,
            summaryErrors = viewModel.getSenders(),
            // The menu hands back the chosen option's value as text.
            onSenderChange = { selected ->
                formState.options.firstOrNull { it.value.toString() == selected }
                    ?.let { viewModel.selectSender(it.value as SenderUi) }
            },
            onSubjectChange = viewModel::onSubjectChanged,
            onMessageChange = viewModel::onMessageChanged,
            onSubjectTapped = viewModel::onSubjectFieldTapped,
            onMessageTapped = viewModel::onMessageFieldTapped,
            onSendMessage = viewModel::onSendTapped,
            onWhatsThisClick = viewModel::showInfoDialog,
            onDismissDialog = viewModel::resetProgress,
            onConversationStarted = {
                activity?.run {
                    // The result is set before finish so the calling activity receives it.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            },
        )
    }

    override fun onDetach() {
        super.onDetach()
        // Runs on every detach, after the superclass has detached.
        viewModel.logPrePopulatedResult()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.start_conversation_title_android)
    }

    override fun getScreenName() = "StartConversationFragment"

    companion object
}
