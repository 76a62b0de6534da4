/*
 * Renders a chat-style conversation screen whose content comes from an ActivityComponent model and
 * a UiState, and whose user actions are all passed back through caller-supplied callbacks. A
 * Scaffold keeps the message input box in its bottom bar, and the body switches between a spinner,
 * an error screen and the conversation list. The conversation list sits inside a pull-to-refresh
 * container. It is built as an optional header row, one keyed row per message, then an optional
 * away-message row. Both the initial scroll index and the scroll-to-end effect depend on that row
 * order, so changing the rows changes which item they land on.
 */
package com.dordevan.coaching.ui.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.color75
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.viewmodel.UiState
import text.isNotNullOrEmpty
import pd.ActivityComponent
import coverage.ErrorScreen
import sj.createErrorModel

/**
 * Holds no state of its own: everything shown is read from model and uiState, and every event is
 * forwarded to the caller, so the screen only changes when the caller supplies new values.
 */
@Composable
fun ConversationScreen(
  model: ActivityComponent,
  uiState: UiState,
  onRefresh: () -> Unit,
  onSendMessage: () -> Unit,
  onInputChanged: (String) -> Unit,
  onAvatarClicked: (String) -> Unit,
  onMessageCopied: () -> Unit,
  onLinkClicked: (String) -> Unit,
) {
  Scaffold(
    bottomBar = { MessageBoxContent(model, onInputChanged, onSendMessage) },
  ) { paddingValues ->
    ScreenScaffoldContent(uiState, onRefresh, model, onAvatarClicked, onMessageCopied, onLinkClicked, paddingValues)
  }
}

/**
 * The box shows model.inputState.text, and edits go to onInputChanged, so typed text only appears
 * once the caller writes it back into the model.
 */
@Composable
private fun MessageBoxContent(
  model: ActivityComponent,
  onInputChanged: (String) -> Unit,
  onSendMessage: () -> Unit,
) {
  ConversationMessageBox(
    inputText = model.inputState.text,
    onInputTextChanged = onInputChanged,
    onSendMessage = onSendMessage,
  )
}

@Composable
private fun ScreenScaffoldContent(
  uiState: UiState,
  onRefresh: () -> Unit,
  model: ActivityComponent,
  onAvatarClicked: (String) -> Unit,
  onMessageCopied: () -> Unit,
  onLinkClicked: (String) -> Unit,
  paddingValues: PaddingValues,
) {
  // Only the bottom inset from the scaffold is applied, which keeps the list from being drawn
  // under the message box in the bottom bar.
  Box(
    modifier = Modifier
      .padding(bottom = paddingValues.calculateBottomPadding())
      .fillMaxSize()
      .background(color = color75),
    contentAlignment = Alignment.Center,
  ) {
    // Empty shows a spinner and Success shows the list; Error shows an error screen whose retry
    // action calls onRefresh, the same callback that pull-to-refresh uses.
    when (uiState) {
      is UiState.Empty -> ProgressIndicator()
      is UiState.Error -> ErrorScreen(createErrorModel(LocalContext.current), Modifier.fillMaxSize(), onRefresh)
      is UiState.Success -> ConversationContent(model, onRefresh, onAvatarClicked, onMessageCopied, onLinkClicked)
    }
  }
}

@Composable
private fun ConversationContent(
  model: ActivityComponent,
  onRefresh: () -> Unit,
  onAvatarClicked: (String) -> Unit,
  onMessageCopied: () -> Unit,
  onLinkClicked: (String) -> Unit,
) {
  // Both the box and its indicator receive this same state object, so the indicator tracks the
  // drag that the box detects.
  val pullToRefreshState = rememberPullToRefreshState()
  // Opens scrolled to the end instead of at the header. With a header row and 3 messages, index 3
  // is the last message row.
  val listState = rememberLazyListState(initialFirstVisibleItemIndex = if (model.messages.isNotEmpty()) model.messages.size else 0)

  // model.isRefreshing is read here and again in the indicator, so the spinner and the refresh
  // gesture agree on whether a refresh is running.
  PullToRefreshBox(
    isRefreshing = model.isRefreshing,
    onRefresh = onRefresh,
    modifier = Modifier.fillMaxSize(),
    state = pullToRefreshState,
    indicator = { PullToRefreshContent(model, pullToRefreshState, this) },
  ) {
    LazyColumnContent(listState, model, onAvatarClicked, onMessageCopied, onLinkClicked, this)
  }
}

@Composable
private fun PullToRefreshContent(
  model: ActivityComponent,
  pullToRefreshState: PullToRefreshState,
  boxScope: BoxScope,
) {
  PullToRefreshDefaults.Indicator(
    state = pullToRefreshState,
    isRefreshing = model.isRefreshing,
    modifier = boxScope.run {
      // align is a BoxScope extension, so it needs the PullToRefreshBox scope passed in.
      Modifier.align(Alignment.TopCenter)
    },
    color = ThemeColors.color92,
  )
}

@Composable
private fun LazyColumnContent(
  listState: LazyListState,
  model: ActivityComponent,
  onAvatarClicked: (String) -> Unit,
  onMessageCopied: () -> Unit,
  onLinkClicked: (String) -> Unit,
  boxScope: BoxScope,
) {
  // The bottom content padding leaves dp14 of space after the last row, so the final bubble does
  // not touch the message box.
  LazyColumn(
    modifier = Modifier.fillMaxSize(),
    state = listState,
    contentPadding = PaddingValues(bottom = dp14),
  ) {
    buildConversationList(model, onAvatarClicked, onMessageCopied, onLinkClicked)
  }

  PagingEffect(listState, model)
}

@Composable
private fun PagingEffect(
  listState: LazyListState,
  model: ActivityComponent,
) {
  // When the message count changes and the last message is from the user, jump to the last item.
  LaunchedEffect(model.messages.size) {
    // lastOrNull keeps an empty message list from scrolling.
    if (model.messages.lastOrNull()?.isFromUser == true) {
      // totalItemsCount includes the header and away-message rows, so this targets the final row,
      // not the last message. It is -1 before any items exist, hence the check below.
      val lastIndex = listState.layoutInfo.totalItemsCount - 1

      // scrollToItem jumps straight to the item without animating.
      if (lastIndex >= 0) listState.scrollToItem(lastIndex)
    }
  }
}

private fun LazyListScope.buildConversationList(
  model: ActivityComponent,
  onAvatarClicked: (String) -> Unit,
  onMessageCopied: () -> Unit,
  onLinkClicked: (String) -> Unit,
) {
  // A header row shifts every message index by one. The scroll index above and the totalItemsCount
  // lookup both depend on this.
  if (model.header.isNotBlank()) {
    item {
      HeaderItem(model, this)
    }
  }

  // Keys tie each row's composition state to its message rather than to its position, so rows keep
  // their state when items are inserted before them. Each key must be unique within the list.
  items(
    model.messages,
    key = { it.key },
  ) { message ->
    ConversationMessage(
      text = message.text,
      timeLabel = message.timeLabel,
      isUser = message.isFromUser,
      senderCategory = message.sender.category,
      userName = model.userName,
      showAvatar = model.showUserAvatar,
      onAvatarClicked = onAvatarClicked,
      onMessageCopied = onMessageCopied,
      onLinkClicked = onLinkClicked,
      name = message.sender.name,
    )
  }

  // SenderHeaderItem reads awayMessage with !!, so it depends on this non-null, non-empty check.
  if (model.showSenderHeader && model.sender?.awayMessage.isNotNullOrEmpty()) {
    item {
      SenderHeaderItem(model, onLinkClicked, this)
    }
  }
}

@Composable
private fun HeaderItem(
  model: ActivityComponent,
  itemScope: LazyItemScope,
) {
  // The header text is padded by dp14 on all sides.
  Text(
    text = model.header,
    modifier = Modifier.padding(dp14),
    style = BrandedTheme.oldTypography.bodyLarge.default,
  )
}

@Composable
private fun SenderHeaderItem(
  model: ActivityComponent,
  onLinkClicked: (String) -> Unit,
  itemScope: LazyItemScope,
) {
  // Links inside the away message are passed to the same onLinkClicked handler that the message
  // rows use.
  ConversationAwayMessage(model.sender?.awayMessage!!, onLinkClicked)
}
