/*
 * Shows community questions as a horizontal pager built from QuestionViewModel's state flow: a
 * spinner while loading, an error screen with retry, or one page per question. A second flow,
 * progress, drives the error and flag-comment dialogs over the screen. Each page change loads that
 * question's details and clears the draft comment. The audience screen is started for a result,
 * and the pending question id survives recreation through saved state. Pressing back returns the
 * ids of expanded questions to the host activity, then finishes it.
 */
package com.dordevan.community.ui.question

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.community.data.model.ui.CommunityUi
import com.dordevan.community.ui.CommunityAudienceFragment
import com.dordevan.community.viewmodel.FlagCommentEvent
import com.dordevan.community.viewmodel.QuestionListState
import com.dordevan.community.viewmodel.QuestionViewModel
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import javax.inject.Inject
import coverage.ErrorScreen
import app.resources.CountryResources
import app.state.CovidBannerUi
import dialogs.ErrorDialog
import com.britezo.ovia.utils.error.ErrorUtils
import app.quiz2.CommentItem

internal class CommunityQuestionFragment : CommunityQuestionFragmentBase() {

    companion object {
        /**
         * Returns a Bundle that holds only the question id, under the "question_id" key.
         */
        fun buildQuestionArgs(questionId: Int) = Bundle().apply {
            putInt("question_id", questionId)
        }

        /**
         * The "position" value is read by renderContent as the pager's first page, so it must be a
         * valid index into the question list.
         */
        fun buildInboxArgs(isCommunityInbox: Boolean, position: Int) = Bundle().apply {
            putBoolean("is_community_inbox", isCommunityInbox)
            putInt("position", position)
        }
    }

    @Inject
    lateinit var covidBannerUi: CovidBannerUi

    override fun getScreenName(): String = "QuestionFragment"

    private val viewModel: QuestionViewModel by viewModels()

    /**
     * The value -1 means no audience screen has been opened yet. It is set just before launch, so
     * the result callback knows which question to update.
     */
    private var pendingQuestionId = -1
    /**
     * Registered at field initialization because the Activity Result API needs registration before
     * the fragment is started. Only RESULT_OK updates the audience; a cancel leaves the post
     * unchanged.
     */
    private val audienceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.updatePostAudience(pendingQuestionId)
        }
    }

    @Composable
    override fun ComposableContent() {
        renderQuestionScreen()
        renderDialogs()
    }

    @Composable
    private fun renderQuestionScreen() {
        // Recomposes whenever the state flow emits, and each UiState shows exactly one of the
        // three screens.
        when (val state = viewModel.state.collectAsState().value) {
            is UiState.Error -> {
                val error = ErrorUtils.createErrorContent(LocalContext.current)
                ErrorScreen(error, onAction = { viewModel.loadInitialData() })
            }
            // An empty state also shows the spinner rather than an empty page.
            UiState.Empty, UiState.Loading -> ProgressIndicator()
            is UiState.Success<*> -> {
                (state.data as? QuestionListState)?.let { list ->
                    renderContent(list.items)
                }
            }
        }
    }

    @Composable
    private fun renderDialogs() {
        // Progress events are separate from the screen state, so dialogs appear over the pager
        // without replacing it.
        when (val state = viewModel.progress.collectAsState().value) {
            is ViewEvent.ErrorEvent -> {
                // Dismissing resets progress, which clears the event and therefore the dialog on
                // the next recomposition.
                ErrorDialog(onDismissed = viewModel::resetProgress)
            }

            is ViewEvent.ShowContentEvent<*> -> {
                (state.type as? FlagCommentEvent)?.let { event ->
                    flagCommentInappropriate(event.comment)
                }
            }

            else -> {}
        }
    }

    @Composable
    private fun renderContent(list: SnapshotStateList<CommunityUi>) {
        // getInt gives 0 when the key is missing, so the elvis operator only matters when the
        // fragment has no arguments at all.
        val initialPage = arguments?.getInt("position") ?: 0
        // pageCount is a lambda over the live snapshot list, so removing a question shrinks the
        // pager without rebuilding its state.
        val pagerState = rememberPagerState(
            initialPage = initialPage,
            pageCount = { list.size }
        )
        // Keyed on currentPage, so this runs on first composition and again after each swipe or
        // programmatic page change.
        LaunchedEffect(pagerState.currentPage) {
            viewModel.loadQuestionDetails(pagerState.currentPage)
            viewModel.commentText = "" // Clear the comment text on page change
        }
        Column {
            QuestionPagerNavigation(pagerState, list.size)
            Box {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.Top,
                    userScrollEnabled = !isTalkBackEnabled(LocalContext.current)
                ) { page ->
                    val item = list[page]
                    // Each page keeps its own scroll state, which the post-scroll effect below
                    // uses.
                    val listState = rememberLazyListState()

                    // Scroll to the last item once a post has been made
                    LaunchedEffect(viewModel.isPosting) {
                        // The flag is cleared before scrolling so the jump happens once per post.
                        // For example, with 12 items the list animates to index 11.
                        if (viewModel.isPosting) {
                            viewModel.isPosting = false
                            listState.animateScrollToItem(listState.layoutInfo.totalItemsCount - 1)
                        }
                    }

                    QuestionPagerContent(
                        item,
                        viewModel.isUpdatingAnswer,
                        listState,
                        openAudienceFragment = { openAudience(it) },
                        removeFromPosts = {
                            viewModel.removeQuestion(item)
                            if (list.isEmpty()) {
                                // Closes the screen once the last question is removed, since an
                                // empty pager has nothing to show.
                                requireActivity().finish()
                            }
                        },
                        removeFromInbox = {
                            viewModel.discardQuestion(item)
                            if (list.isEmpty()) {
                                // Same exit rule as above, applied after a question is discarded
                                // from the inbox.
                                requireActivity().finish()
                            }
                        },
                        onOptionSelected = { details, option ->
                            viewModel.selectAnswer(details, option)
                        },
                        commentText = viewModel.commentText,
                        onCommentValueChange = { value -> viewModel.commentText = value },
                        postComment = { viewModel.postComment(item.questionId) },
                        onLoadMoreComments = { viewModel.loadMoreComments(item) },
                        flagInappropriate = { comment ->
                            viewModel.openComment(comment)
                        },
                        infoBannerData = covidBannerUi
                    )
                }

                // Drawn after the pager inside the Box, so the spinner sits centered on top of the
                // current page.
                renderNetworkProgress(Modifier.align(Alignment.Center))
            }
        }
    }

    @Composable
    private fun renderNetworkProgress(modifier: Modifier = Modifier) {
        // Visibility follows viewModel.isLoading and fades in and out rather than popping.
        AnimatedVisibility(
            visible = viewModel.isLoading,
            modifier = modifier,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            ProgressIndicator()
        }
    }

    @Composable
    private fun flagCommentInappropriate(comment: CommentItem) {
        // Confirming flags the comment, while dismissing only resets progress and leaves the
        // comment unflagged.
        AlertDialog(
            title = stringResource(CountryResources.flagCommentInappropriateMessage),
            confirmText = stringResource(CountryResources.flagCommentConfirm),
            onConfirm = { viewModel.flagAsInappropriate(comment) },
            onDismissRequest = { viewModel.resetProgress() }
        )
    }

    private fun openAudience(questionId: Int) {
        val intent = BaseFragmentHolderActivity.createIntentWithArguments(
            requireContext(),
            "CommunityAudienceFragment",
            CommunityAudienceFragment.createArguments(questionId)
        )
        // Must be stored before launch, because the launcher callback reads this field rather than
        // the intent.
        pendingQuestionId = questionId
        audienceLauncher.launch(intent)
    }

    override fun onStart() {
        super.onStart()
        // Comment refresh runs only while the fragment is started and is stopped again in onStop.
        viewModel.startCommentRefreshIfNeeded()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopCommentRefresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a result that arrives after the fragment is recreated still targets the right
        // question.
        outState.putInt("pending_question_id", pendingQuestionId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no saved state, or the key is absent, the current value is kept.
        pendingQuestionId = savedInstanceState?.getInt("pending_question_id", pendingQuestionId) ?: pendingQuestionId
        activity?.setTitle(CountryResources.community)

        // Runs every time the view is created, including after recreation, so data is reloaded
        // rather than restored.
        viewModel.loadInitialData()

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Sends the ids of expanded questions as an IntArray under
                    // "opened_question_ids", so the caller can refresh those questions.
                    val resultIntent = Intent().apply {
                        putExtra("opened_question_ids", viewModel.expandedQuestionIds.toIntArray())
                    }
                    requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                    requireActivity().finish()
                }
            }
        )
    }
}
