/*
 * Renders a start-conversation form, choosing what to show from uiState. Empty or loading shows a
 * progress indicator. An error shows an error screen whose action re-invokes onSendMessage.
 * Success shows the form, unless the data is ConversationStarted, in which case
 * onConversationStarted is called once. The form only reads ConversationFormState and reports
 * edits, taps and sends through callbacks, so the caller owns every state change. A separate
 * dialogState can lay the "what's this" dialog over any branch, and within the form summaryErrors
 * drives the error summary's visibility, focus and scroll through shared remembered state.
 */
package com.dordevan.coaching.ui.startconversation

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import coverage.ErrorScreen
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.primaryTextField
import com.dordevan.branding.theme.views.whatsThisInfoTextLink
import com.dordevan.coaching.viewmodel.ConversationStarted
import com.dordevan.coaching.viewmodel.ShowWhatsThis
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import uimodel.ConversationFormState
import com.britezo.ovia.utils.error.ErrorUtils
import res.Strings
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Stateless: the uiState branch and the dialogState check are independent, so the dialog can
 * appear even while loading or on error.
 */
@Composable
fun startConversationScreen(
    uiState: UiState,
    dialogState: ViewEvent,
    model: ConversationFormState,
    summaryErrors: ImmutableList<Int>,
    onSenderChange: (String) -> Unit,
    onSubjectChange: (String) -> Unit,
    onMessageChange: (String) -> Unit,
    onSubjectTapped: () -> Unit,
    onMessageTapped: () -> Unit,
    onSendMessage: () -> Unit,
    onWhatsThisClick: () -> Unit,
    onDismissDialog: () -> Unit,
    onConversationStarted: () -> Unit
) {
    // Read before the when so the error branch can pass a Context to
    // ErrorUtils.createErrorContent.
    val context = LocalContext.current
    when (uiState) {
        is UiState.Empty, is UiState.Loading -> {
            ProgressIndicator()
        }

        is UiState.Error -> {
            // The retry action is the send callback, so acting on the error screen re-attempts the
            // send rather than just reloading.
            ErrorScreen(ErrorUtils.createErrorContent(context), onAction = onSendMessage)
        }

        is UiState.Success<*> -> {
            val data = uiState.data
            // In the ConversationStarted case nothing is drawn, so the screen stays blank until
            // the caller reacts to onConversationStarted.
            if (data is ConversationStarted) {
                // Keyed on Unit, so the callback fires once when this branch enters composition,
                // not on every recomposition.
                LaunchedEffect(Unit) {
                    onConversationStarted()
                }
            } else {
                startConversationContent(
                    model = model,
                    summaryErrors = summaryErrors,
                    onSenderChange = onSenderChange,
                    onSubjectChange = onSubjectChange,
                    onMessageChange = onMessageChange,
                    onSubjectTapped = onSubjectTapped,
                    onMessageTapped = onMessageTapped,
                    onSendMessage = onSendMessage,
                    onWhatsThisClick = onWhatsThisClick
                )
            }
        }
    }

    // The safe cast gives null for any other event type, and the ?. below then makes the check
    // false, so no dialog is shown.
    val dialogEvent = dialogState as? ViewEvent.ShowContentEvent<*>
    if (dialogEvent?.type is ShowWhatsThis) {
        // The dialog is given a one-element list holding only the current sender's category.
        WhatsThisInfoDialog(
            categories = persistentListOf(model.senderCategory()),
            onDismiss = onDismissDialog
        )
    }
}

@Composable
private fun startConversationContent(
    model: ConversationFormState,
    summaryErrors: ImmutableList<Int>,
    onSenderChange: (String) -> Unit,
    onSubjectChange: (String) -> Unit,
    onMessageChange: (String) -> Unit,
    onSubjectTapped: () -> Unit,
    onMessageTapped: () -> Unit,
    onSendMessage: () -> Unit,
    onWhatsThisClick: () -> Unit
) {
    // May be null when no keyboard controller is available, hence the ?. in the send handler.
    val keyboardController = LocalSoftwareKeyboardController.current
    val bringIntoViewRequester = remember {
        BringIntoViewRequester()
    }
    // Starts hidden so that setting targetState to true later lets ErrorSummary animate from
    // invisible.
    val errorSummaryVisibleState = remember { MutableTransitionState(false) }
    val errorSummaryFocusRequested = remember { mutableStateOf(false) }
    val interactionSubject = remember { MutableInteractionSource() }
    val interactionMessage = remember { MutableInteractionSource() }
    // Each call starts a collector keyed on its remembered source, so it lives as long as this
    // content stays composed.
    observeTap(interactionSubject, onSubjectTapped)
    observeTap(interactionMessage, onMessageTapped)
    // Re-runs whenever the caller passes a summaryErrors list that is not equal to the previous
    // one, and also on first composition. When showErrorSummary() is false only the visibility
    // target changes, and the focus flag is not reset.
    LaunchedEffect(summaryErrors) {
        errorSummaryVisibleState.targetState = model.showErrorSummary()
        if (model.showErrorSummary()) {
            errorSummaryFocusRequested.value = true
            bringIntoViewRequester.bringIntoView()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = ThemeDimens.dp14)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ErrorSummary stays composed only while showErrorSummary() is true, even though its
        // visibility is also driven by errorSummaryVisibleState.
        if (model.showErrorSummary()) {
            ErrorSummary(
                title = stringResource(id = Strings.errorSummaryTitle),
                errors = summaryErrors.map { stringResource(id = it) },
                focusRequested = errorSummaryFocusRequested,
                visibleState = errorSummaryVisibleState,
                requester = bringIntoViewRequester,
                modifier = Modifier.padding(top = ThemeDimens.dp12)
            )
        }

        // The sender is editable only when there is a choice. With one option, or none, the else
        // branch shows model.sender.name read-only and disabled, and no "what's this" link
        // appears.
        if (model.options.size > 1) {
            DropdownMenu(
                items = model.options,
                value = model.sender.name,
                label = stringResource(id = Strings.senderLabel),
                modifier = Modifier.padding(top = ThemeDimens.dp18),
                onItemChangedListener = onSenderChange
            )
            whatsThisInfoTextLink(
                modifier = Modifier.padding(
                    start = ThemeDimens.dp14,
                    top = ThemeDimens.dp6
                ),
                onClick = onWhatsThisClick
            )
        } else {
            // Show sender as readonly field
            primaryTextField(
                value = model.sender.name,
                label = stringResource(id = Strings.senderLabel),
                modifier = Modifier.padding(top = ThemeDimens.dp18),
                readOnly = true,
                enabled = false
            )
        }
        primaryTextField(
            value = model.subject.value,
            label = stringResource(id = Strings.subjectLabel),
            isError = model.subject.hasError(),
            errorText = stringResource(id = model.subject.errorMessageResId),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next
            ),
            modifier = Modifier
                .padding(top = ThemeDimens.dp12),
            interactionSource = interactionSubject,
            required = true,
            onValueChange = onSubjectChange,
            maxLength = 90,
            singleLine = true
        )
        // Multi-line message field with a minimum height and a 600 maxLength. It sets no
        // ImeAction, so the keyboard's default action applies.
        primaryTextField(
            value = model.message.value,
            label = stringResource(id = Strings.messageLabel),
            isError = model.message.hasError(),
            errorText = stringResource(id = model.message.errorMessageResId),
            minHeight = ThemeDimens.textFieldMinHeight,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                capitalization = KeyboardCapitalization.Sentences
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp12),
            interactionSource = interactionMessage,
            required = true,
            trailingIcon = null,
            onValueChange = onMessageChange,
            maxLength = 600
        )

        PrimaryButton(
            text = stringResource(id = Strings.sendMessage),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = ThemeDimens.dp21)
        ) {
            // The keyboard is hidden before the callback, so it is dismissed whatever the send
            // leads to.
            keyboardController?.hide()
            onSendMessage()
        }
    }
}

// Forwards matching press interactions of a text field to onTap.
@Composable
private fun observeTap(interactionSource: InteractionSource, onTap: () -> Unit) {
    // Keyed only on interactionSource, so the onTap captured when the effect starts is the one
    // invoked, even if a later recomposition passes a different lambda.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release) {
                onTap()
            }
        }
    }
}
