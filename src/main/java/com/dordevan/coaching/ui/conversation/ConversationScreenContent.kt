/*
 * Lays out the coaching conversation. A Scaffold keeps the message box as its bottom bar, and the
 * area above shows a spinner, an error screen or the message list according to uiState. The list
 * is built from ConversationState as an optional subtitle row, one row per message and an optional
 * away note, inside a pull-to-refresh container. Callbacks pass through unchanged, except that
 * onRemoveImageClick travels on as onMessageCopied.
 */
package com.dordevan.coaching.ui.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.color75
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.views.ProgressIndicator
import state.ConversationState
import coverage.ErrorScreen

/**
 * The coaching conversation screen of ConversationFragment: the messages of [state] above the
 * message box. [uiState] picks progress, error or the list; pulling down refreshes.
 * [onRemoveImageClick] is called when the user copies a message (the fragment shows its snackbar).
 */
@Composable
fun ConversationScreenContent(
    state: ConversationState,
    uiState: UiState,
    onRefresh: () -> Unit,
    onSendMessage: () -> Unit,
    onDraftMessageChanged: (String) -> Unit,
    onAvatarClick: (Boolean) -> Unit,
    onRemoveImageClick: () -> Unit,
    onOpenTelephoneLink: (String) -> Unit,
) {
    // Only the Scaffold's bottom padding is applied, so the content ends above the message box.
    // There is no top bar to pad for.
    Scaffold(
        bottomBar = {
            ConversationMessageBox(
                text = state.draftMessage.value,
                onTextChanged = onDraftMessageChanged,
                onSendClicked = onSendMessage,
            )
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(bottom = paddingValues.calculateBottomPadding())
                .fillMaxSize()
                .background(color = color75),
            contentAlignment = Alignment.Center,
        ) {
            // Empty and Loading both show the spinner. For Success, the wrapped data is not read
            // and the messages come from state, while the error screen's action reloads through
            // onRefresh.
            when (uiState) {
                is UiState.Empty, is UiState.Loading -> ProgressIndicator()
                is UiState.Error -> ErrorScreen(
                    ErrorUtils.createErrorContent(LocalContext.current),
                    Modifier.fillMaxSize(),
                    onRefresh
                )
                is UiState.Success<*> -> ConversationMessages(
                    state,
                    onRefresh,
                    onAvatarClick,
                    onRemoveImageClick,
                    onOpenTelephoneLink
                )
            }
        }
    }
}

/**
 * Shows the message list for the Success state and keeps it scrolled to the newest message
 * whenever the message count changes.
 */
@Composable
private fun ConversationMessages(
    state: ConversationState,
    onRefresh: () -> Unit,
    onAvatarClick: (Boolean) -> Unit,
    onMessageCopied: () -> Unit,
    onLinkClicked: (String) -> Unit,
) {
    val listState = rememberLazyListState()
    // The coach's messages carry the sender's id; every other message is the user's.
    val coachId = state.senderInfo?.id

    // A new message scrolls the list to the newest message (after the subtitle row, if shown).
    LaunchedEffect(state.messages.size) {
        // With a subtitle and 3 messages the last index is 1 + 3 - 1 = 3. With no subtitle and no
        // messages it is -1, so the check below skips the scroll.
        val lastIndex = (if (state.subtitle.isNotBlank()) 1 else 0) + state.messages.size - 1
        if (lastIndex >= 0) listState.scrollToItem(lastIndex)
    }

    // The refresh indicator follows state.loading alone, so it stays visible until the state
    // reports that loading has ended.
    PullToRefreshBox(
        isRefreshing = state.loading,
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        // Bottom content padding leaves a gap under the last row above the message box.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = dp14),
        ) {
            // When shown, the subtitle takes index 0, which is why the scroll index above adds one
            // for it.
            if (state.subtitle.isNotBlank()) {
                item {
                    Text(
                        text = state.subtitle,
                        modifier = Modifier.padding(dp14),
                        style = BrandedTheme.typography.body,
                    )
                }
            }
            // Every message gets the same avatar and online flag from state. If senderInfo is
            // null, the coach id is null and every message with a non-null senderId counts as the
            // user's.
            items(state.messages) { message ->
                ConversationMessage(
                    text = message.text,
                    time = message.addedTime,
                    isUser = message.senderId != coachId,
                    category = message.nickname.category,
                    userAvatarUrl = state.avatarUrl,
                    isOnline = state.isAvailable,
                    onAvatarClicked = onAvatarClick,
                    onMessageCopied = onMessageCopied,
                    onLinkClicked = onLinkClicked,
                    coachName = message.nickname.name,
                )
            }
            // Read into a local, so the null-or-empty check smart-casts it to a non-null String
            // for the call below.
            val awayMessage = state.senderInfo?.awayMessage
            // The away note comes last, and only when showAwayMessage is set and the text is
            // non-empty. It is left out of the scroll index, so the auto-scroll lands on the
            // newest message, not on the note.
            if (state.showAwayMessage && !awayMessage.isNullOrEmpty()) {
                item {
                    ConversationAwayMessage(awayMessage, onLinkClicked)
                }
            }
        }
    }
}
