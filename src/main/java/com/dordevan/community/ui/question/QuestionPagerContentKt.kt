/*
 * Builds the question page as a vertical column: a lazy list of the post, its answer options and
 * the comments, with a comment input box below it. QuestionPagerContent works out whether the
 * question counts as answered and passes that, with the callbacks, to buildQuestionItems, which
 * fills the list. The list adds items in a fixed order: the post, then a spinner while the
 * checklist state is null, otherwise the answer options. Ovia questions then stop at the
 * explanation of the chosen answer. Other questions go on to a score label, a comment count, a
 * banner, an optional summary, and the comments once answered.
 */
package com.dordevan.community.ui.question

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.MessageBox
import com.dordevan.community.data.model.ui.CommunityUi
import com.dordevan.community.ui.CommunityPost

import app.quiz2.AnswerOption
import app.quiz2.ChecklistState
import app.quiz2.CommentItem
import app.state.CovidBannerUi

import resources.CommentStrings
import app.resources.CountryResources

/**
 * The list takes all height left by the message box (weight 1f), and the box appears only for
 * answered questions that are not Ovia questions.
 */
@Composable
internal fun QuestionPagerContent(
    model: CommunityUi,
    showComments: Boolean,
    listState: LazyListState,
    openAudienceFragment: (Int) -> Unit,
    removeFromInbox: () -> Unit,
    removeFromPosts: () -> Unit,
    onOptionSelected: (ChecklistState, AnswerOption) -> Unit,
    commentText: String,
    onCommentValueChange: (String) -> Unit,
    postComment: () -> Unit,
    onLoadMoreComments: () -> Unit,
    flagInappropriate: (CommentItem) -> Unit,
    infoBannerData: CovidBannerUi
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        verticalArrangement = Arrangement.Top
    ) {
        // The post owner always counts as answered. Otherwise a null checklist state counts as
        // unanswered, because null == true is false.
        val isAnswered: Boolean =
            model.isPostOwner || model.criteriaState?.hasSelectedOption() == true

        // Until the question is answered there is no message box; the column's imePadding
        // already keeps the list above the keyboard.
        val padding = if (isAnswered.not()) {
            PaddingValues()
        } else {
            PaddingValues()
        }

        // The item builder is remembered against the model and the callbacks, so it is rebuilt
        // only when one of them changes. The comment text is not a key, so typing in the box does
        // not rebuild the list items.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState,
            contentPadding = padding,
            verticalArrangement = Arrangement.Top,
            content = remember(
                model,
                isAnswered,
                openAudienceFragment,
                removeFromInbox,
                removeFromPosts,
                showComments,
                onOptionSelected,
                infoBannerData,
                onLoadMoreComments,
                flagInappropriate
            ) {
                {
                    buildQuestionItems(
                        model,
                        isAnswered,
                        openAudienceFragment,
                        removeFromInbox,
                        removeFromPosts,
                        showComments,
                        onOptionSelected,
                        infoBannerData,
                        onLoadMoreComments,
                        flagInappropriate
                    )
                }
            }
        )

        AnimatedVisibility(model.isOviaQuestion.not() && isAnswered) {
            CommentMessageBox(
                commentText,
                onCommentValueChange,
                postComment
            )
        }
    }
}

/**
 * Shows the comment count only after answering; before that it shows a prompt to answer. For 3
 * comments the plural resource is picked by quantity 3 and also formatted with 3. AnimatedContent
 * animates between the two strings when the answered state flips.
 */
@Composable
private fun NumberOfCommentsText(isAnswered: Boolean, numberOfComments: Int) {
    val viewCommentsString = if (isAnswered) {
        pluralStringResource(CommentStrings.view_num_comments, numberOfComments, numberOfComments)
    } else {
        stringResource(CountryResources.answer_to_view_comments_from_others)
    }
    AnimatedContent(
        targetState = viewCommentsString,
        label = "AnimateNumberOfComments"
    ) {
        Text(text = it)
    }
}

/**
 * Later items are added only when the checklist state is present. The order of the item calls sets
 * the on-screen order.
 */
private fun LazyListScope.buildQuestionItems(
    model: CommunityUi,
    isAnswered: Boolean,
    openAudienceFragment: (Int) -> Unit,
    removeFromInbox: () -> Unit,
    removeFromPosts: () -> Unit,
    showComments: Boolean,
    onOptionSelected: (ChecklistState, AnswerOption) -> Unit,
    infoBannerData: CovidBannerUi,
    onLoadMoreComments: () -> Unit,
    flagInappropriate: (CommentItem) -> Unit
) {
    item {
        CommunityPost(
            model,
            Modifier,
            true,
            openAudienceFragment = remember(openAudienceFragment, model) {
                { openAudienceFragment.invoke(model.questionId) }
            },
            removeFromInbox = removeFromInbox,
            removeFromPosts = removeFromPosts
        )
    }
    val criteria = model.criteriaState
    // While the checklist state is null, the list shows only the post and a spinner.
    if (criteria == null) {
        item {
            CircularProgressIndicator(modifier = Modifier.padding(ThemeDimens.dp24))
        }
    } else {
        item {
            AnswerOptions(
                criteria,
                model.isPostOwner,
                showComments,
                remember(onOptionSelected, criteria) {
                    { option: AnswerOption ->
                        onOptionSelected.invoke(criteria, option)
                    }
                }
            )
        }

        // Ovia questions only show the explanation of the selected answer
        if (model.isOviaQuestion) {
            item { Explanation(criteria) }
            // Returns early, so Ovia questions never show the score, count, banner, summary or
            // comments.
            return
        }

        // A scoreLabel of -1 means there is no label, and only the post owner sees it.
        if (model.isPostOwner && criteria.scoreLabel != -1) {
            item { StatusText(stringResource(criteria.scoreLabel)) }
        }

        // The count is the size of the comments list held in the checklist state.
        item { NumberOfCommentsText(isAnswered, criteria.comments.size) }
        item { InfoBanner(model, infoBannerData) }

        criteria.summary?.let { summary ->
            item { SponsoredComment(summary) }
        }

        if (isAnswered) {

            // The button appears above the comments only when 20 or more are loaded. With 19
            // comments no button is shown; with 20 it is.
            if (criteria.comments.size >= 20) {
                item {
                    LoadMoreButton(
                        onLoadMore = onLoadMoreComments
                    )
                }
            }

            val comments = criteria.comments
            // Each comment index is used as its lazy key, so item state follows the comment when
            // the list changes. Keys must be unique within the list.
            items(comments, key = { it.index }) { comment ->
                // Pinned comments cannot be flagged
                val onClickFunction = if (comment.isPinned) {
                    null
                } else {
                    remember(flagInappropriate, comment) { { flagInappropriate(comment) } }
                }
                Comment(
                    comment = comment,
                    onLongPress = onClickFunction
                )
            }
        }
    }
}

@Composable
private fun CommentMessageBox(
    commentText: String,
    onCommentValueChange: (String) -> Unit,
    postComment: () -> Unit
) {
    // The controller can be null when no software keyboard controller is available, so hide is
    // called with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    MessageBox(
        value = commentText,
        label = stringResource(CountryResources.type_a_comment),
        onValueChange = onCommentValueChange,
        onPostClicked = remember(keyboardController, postComment) {
            {
                keyboardController?.hide()
                postComment.invoke()
            }
        }
    )
}

/**
 * Shows the explanation only while the checklist reports a selected option, sliding and fading it
 * in. AnimatedContent then animates between explanations when the selection changes.
 */
@Composable
private fun Explanation(quiz2Criteria: ChecklistState) {
    // The column's imePadding already keeps the list, and so the explanation, above the keyboard.
    AnimatedVisibility(
        visible = quiz2Criteria.hasSelectedOption(),
        modifier = Modifier.padding(
            start = ThemeDimens.dp12,
            end = ThemeDimens.dp12,
        ),
        enter = slideInVertically() + fadeIn()
    ) {
        // Uses the explanation of the first option marked selected.
        val explanation = quiz2Criteria.options.first { it.isSelected }.explanation
        AnimatedContent(
            targetState = explanation,
            label = "AnimateExplanation",
            content = {
                Text(text = it)
            }
        )
    }
}

/**
 * The background is applied before the padding, so the colour fills the padded area too. The text
 * spans the full width.
 */
@Composable
private fun StatusText(score: String) {
    Text(
        text = score,
        modifier = Modifier
            .background(ThemeColors.color17)
            .padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp9)
            .fillMaxWidth(),
        fontSize = ThemeDimens.sp2
    )
}
