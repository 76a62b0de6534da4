/*
 * Builds the scrollable screen for one community question: a lazy list with the question card and
 * options, then either a quiz explanation or the status, comment count, footer, highlighted
 * comment and comments, with a comment input pinned below the list. QuestionPagerContent works out
 * once whether the question is active and passes that to populateQuestionItems and to the input's
 * visibility, so the list and the input agree. All state lives in the caller, which supplies the
 * comment text, the scroll state and every action. Until the question details load, the list stops
 * after the card and shows a spinner.
 */
package com.dordevan.community.ui.question

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import banner.InfoBannerData

import com.dordevan.branding.theme.contentHorizontalPadding
import com.dordevan.branding.theme.contentVerticalPadding
import com.dordevan.branding.theme.statusBackgroundColor
import com.dordevan.branding.theme.statusTextSize
import com.dordevan.branding.theme.views.MessageInputBox
import com.dordevan.community.data.model.ui.CommunityUi
import com.dordevan.community.ui.QuestionCard

import model.Comment
import model.QuestionDetails
import model.QuestionOption

import resources.Plurals
import resources.Strings

/**
 * Switches between a plural count and a "comments unavailable" string, and animates when the
 * chosen text changes. The count is passed twice because the plural resource uses it both to pick
 * the form and as the format argument.
 */
@Composable
private fun NumberOfCommentsText(showComments: Boolean, count: Int) {
    AnimatedContent(
        targetState = when (showComments) {
            true -> pluralStringResource(Plurals.numberOfComments, count, count)
            else -> stringResource(Strings.commentsUnavailable)
        },
        label = "AnimateNumberOfComments",
    ) { comments ->
        Text(text = comments)
    }
}

@Composable
fun QuestionPagerContent(
    model: CommunityUi,
    showAudience: Boolean,
    listState: LazyListState,
    openAudienceFragment: (id: Int) -> Unit,
    removeFromInbox: () -> Unit,
    removeFromPosts: () -> Unit,
    onOptionSelected: (question: QuestionDetails, option: QuestionOption) -> Unit,
    commentText: String,
    onCommentValueChange: (String) -> Unit,
    postComment: () -> Unit,
    onLoadMoreComments: () -> Unit,
    flagInappropriate: (Comment) -> Unit,
    infoBannerData: InfoBannerData,
) {
    // Authors always count as active. Anyone else needs a loaded question that allows comments, so
    // a null question gives false for a non-author.
    val isQuestionActive = model.isAuthor() || model.question()?.canComment() ?: false
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the list only the height left after the input box, so the box stays at
        // the bottom instead of scrolling with the list.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState,
            verticalArrangement = Arrangement.Top,
        ) {
            populateQuestionItems(
                ui = model,
                showAudience = showAudience,
                openAudienceFragment = openAudienceFragment,
                removeFromInbox = removeFromInbox,
                removeFromPosts = removeFromPosts,
                isQuestionActive = isQuestionActive,
                onOptionSelected = onOptionSelected,
                infoBannerData = infoBannerData,
                onLoadMoreComments = onLoadMoreComments,
                flagInappropriate = flagInappropriate
            )
        }

        // Quizzes never show the input, even when the question is active.
        AnimatedVisibility(
            visible = isQuestionActive && !model.isQuiz(),
        ) {
            CommentMessageBox(
                commentText = commentText,
                onCommentValueChange = onCommentValueChange,
                postComment = postComment
            )
        }
    }
}

/**
 * Emits list items in display order. The card is always added, and every later item depends on the
 * loaded question.
 */
private fun LazyListScope.populateQuestionItems(
    ui: CommunityUi,
    showAudience: Boolean,
    openAudienceFragment: (id: Int) -> Unit,
    removeFromInbox: () -> Unit,
    removeFromPosts: () -> Unit,
    isQuestionActive: Boolean,
    onOptionSelected: (question: QuestionDetails, option: QuestionOption) -> Unit,
    infoBannerData: InfoBannerData,
    onLoadMoreComments: () -> Unit,
    flagInappropriate: (Comment) -> Unit
) {
    item {
        QuestionCard(
            ui = ui,
            showFullImage = true,
            onReasonClick = {
                openAudienceFragment(ui.audienceId())
            },
            onRemoveFromInbox = removeFromInbox,
            onRemoveFromPosts = removeFromPosts
        )
    }

    // A missing question adds a spinner item and returns from the whole builder, so no options,
    // counts or comments are added.
    val question = ui.question() ?: run {
        item { CircularProgressIndicator() }
        return
    }
    item {
        QuestionOptions(question, ui.isAuthor(), showAudience) { option ->
            onOptionSelected(question, option)
        }
    }

    if (ui.isQuiz()) {
        item { Explanation(question) }
    } else {
        // A status resource of -1 means there is no status text, so stringResource is only called
        // for other values.
        if (ui.isAuthor() && question.statusTextRes() != -1) {
            item { StatusText(stringResource(question.statusTextRes())) }
        }
        item {
            NumberOfCommentsText(
                showComments = isQuestionActive,
                count = question.comments().size
            )
        }
        item {
            QuestionFooter(
                ui = ui,
                infoBannerData = infoBannerData
            )
        }
        // highlightedComment() is called twice here. The item is added only when the first call
        // returns non-null.
        if (question.highlightedComment() != null) item {
            HighlightedComment(
                comment = question.highlightedComment()
            )
        }

        // The load-more row and the comments are added only when the question is active. The count
        // item above is still shown otherwise, with the unavailable text. With 25 comments, the
        // list gets the load-more row and then 25 comment items; with 19 comments, there is no
        // load-more row.
        if (isQuestionActive) {
            // Offer to load more once 20 or more comments are shown
            if (question.comments().size >= 20) {
                item { LoadMoreComments(onLoadMoreComments) }
            }
            // Keys by comment id so items keep their identity when the list changes. LazyColumn
            // requires these keys to be unique. Comments already flagged get a null onFlag instead
            // of a handler.
            items(question.comments(), key = { it.id() }) { comment ->
                CommentItem(
                    comment = comment,
                    onFlag = if (comment.isFlagged()) null else {
                        { flagInappropriate(comment) }
                    }
                )
            }
        }
    }
}

@Composable
private fun StatusText(text: String) {
    // background comes before padding, so the status color also fills the padded area.
    Text(
        text = text,
        modifier = Modifier
            .background(statusBackgroundColor)
            .padding(horizontal = contentHorizontalPadding, vertical = contentVerticalPadding)
            .fillMaxWidth(),
        fontSize = statusTextSize,
    )
}

@Composable
private fun CommentMessageBox(
    commentText: String,
    onCommentValueChange: (String) -> Unit,
    postComment: () -> Unit
) {
    // If no keyboard controller is available, hiding is skipped but the comment is still posted.
    val keyboardController = LocalSoftwareKeyboardController.current

    MessageInputBox(
        value = commentText,
        placeholder = stringResource(Strings.commentHint),
        onValueChange = onCommentValueChange,
        onDone = {
            keyboardController?.hide()
            postComment()
        },
    )
}

@Composable
private fun Explanation(question: QuestionDetails) {
    // Shown only once the question allows comments. The explanation comes from the first selected
    // option, so at least one option must be selected while this content is composed, or first
    // throws NoSuchElementException.
    AnimatedVisibility(
        visible = question.canComment(),
        modifier = Modifier.padding(horizontal = contentHorizontalPadding),
        enter = EnterExitTransitionKt.F() + fadeIn()
    ) {
        AnimatedContent(
            targetState = question.options().first { it.isSelected() }.explanation(),
            label = "AnimateExplanation",
        ) { explanation ->
            Text(
                text = explanation,
                modifier = Modifier,
            )
        }
    }
}
