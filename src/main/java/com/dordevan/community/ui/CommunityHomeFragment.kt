/*
 * Shows a progress indicator, an error screen or a tabbed pager, chosen from HomeViewModel's
 * state. Each view creation reloads the data and runs observeEvents while the view is at least
 * STARTED. Tapping a post opens the question screen, and its result marks the returned ids opened.
 * Opening a post's audience screen first records the post's id in pendingQuestionId, which
 * survives recreation through the saved state so the later result updates that post.
 */
package com.dordevan.community.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.Analytics
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.community.data.model.ui.CommunityUi
import com.dordevan.community.ui.question.CommunityQuestionFragment
import com.dordevan.community.viewmodel.HomeViewModel
import com.dordevan.community.viewmodel.SharedCommunityViewModel
import kotlinx.coroutines.launch
import coverage.ErrorScreen

/**
 * Community home, a main screen tab: page 0 is the inbox, page 1 the user's own posts. The toolbar's
 * search and write actions reach it through the activity's SharedCommunityViewModel.
 */
class CommunityHomeFragment : CommunityHomeFragmentBase() {

    companion object {
        /** The starting page, read back as "mode" (0 inbox, 1 posts). */
        @JvmStatic
        fun createArgs(page: Int) = Bundle().apply {
            // HomeTabs reads this same key, falling back to page 0 when the key or the arguments
            // are missing.
            putInt("mode", page)
        }
    }

    lateinit var appPreferences: AppPreferences

    /**
     * Scoped to this fragment and created on first access, through the factory the base class
     * supplies.
     */
    val viewModel: HomeViewModel by viewModels()

    /**
     * Scoped to the activity, so every fragment of that activity shares one instance.
     */
    val activityViewModel: SharedCommunityViewModel by activityViewModels()

    /** The post whose audience screen is open; the result updates that post. */
    private var pendingQuestionId = -1

    /**
     * Launchers are registered in property initialisers because AndroidX requires registration
     * before the fragment is created.
     */
    private val questionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The question screen hands back the ids the user opened, so they no longer count as
            // unread.
            val ids = it.data?.getIntArrayExtra("opened_question_ids")
            // A cancelled screen or a missing extra leaves the unread state untouched.
            if (it.resultCode == Activity.RESULT_OK && ids != null) {
                viewModel.markOpened(ids)
            }
        }

    /**
     * The callback reads pendingQuestionId when the result arrives, not at launch, so the value
     * restored after recreation is the one used.
     */
    private val audienceLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                viewModel.updatePostAudience(pendingQuestionId)
            }
        }

    override fun getScreenName(): String = "CommunityHomeFragment"

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Kept so that a result arriving after the fragment is recreated still names the post
        // whose audience screen was opened.
        outState.putInt("pendingQuestionId", pendingQuestionId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored here, before onStart, which is when pending activity results reach the
        // launchers; -1 when nothing was saved.
        savedInstanceState?.let { pendingQuestionId = it.getInt("pendingQuestionId", -1) }
        // loading is raised before the load so the refresh spinner shows; this runs on every view
        // creation, including a return from the back stack.
        viewModel.loading = true
        viewModel.loadData()
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the block when the view drops below STARTED and reruns it
            // on each return, and the whole loop ends with the view's lifecycle.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeEvents(this@CommunityHomeFragment)
            }
        }
    }

    @Composable
    override fun ComposableContent() {
        // Any Success payload shows the tabs, and every state other than Error and Success shows
        // the progress indicator. Retrying from the error screen calls loadData without raising
        // loading.
        when (viewModel.state.collectAsState().value) {
            is UiState.Error -> ErrorScreen(
                ErrorUtils.createErrorContent(LocalContext.current),
                onAction = { viewModel.loadData() }
            )
            is UiState.Success<*> -> HomeTabs()
            else -> ProgressIndicator()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun HomeTabs() {
        val state = viewModel.communityState
        // pageCount is a lambda, so the pager follows changes in the size of tabItems.
        val pagerState = rememberPagerState(
            initialPage = arguments?.getInt("mode", 0) ?: 0,
            pageCount = { state.tabItems.size }
        )
        val scope = rememberCoroutineScope()
        Column(modifier = Modifier.fillMaxSize()) {
            TabRow(selectedTabIndex = pagerState.currentPage) {
                // Each tab's label is its string resource plus a count when value is positive:
                // value 3 gives "Title (3)", value 0 just "Title". Tapping index 0 logs the inbox
                // event, and any other index logs the posts event.
                state.tabItems.forEachIndexed { index, tab ->
                    val title = stringResource(tab.initialValue)
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            Analytics.logEvent(if (index == 0) "CommunityInboxTapped" else "CommunityYourPostsTapped")
                            scope.launch { scrollToTabPage(pagerState, index) }
                        },
                        text = { Text(if (tab.value > 0) "$title (${tab.value})" else title) }
                    )
                }
            }
            homeContent()
            // Page 0 lists the inbox and every other page lists the user's posts; all pages share
            // the one loading flag for their spinner.
            HorizontalPager(state = pagerState) { page ->
                val items = if (page == 0) state.inbox else state.posts
                // Pulling down reloads both tabs; the spinner shows until the view model clears
                // loading.
                PullToRefreshBox(
                    isRefreshing = viewModel.loading,
                    onRefresh = {
                        Analytics.logEvent("CommunityPullRefresh")
                        viewModel.loading = true
                        viewModel.loadData()
                    }
                ) {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // index is the position within this page's list, which buildInboxArgs
                        // receives as position.
                        itemsIndexed(items) { index, item ->
                            CommunityPost(
                                model = item,
                                modifier = Modifier.padding(ThemeDimens.dp12),
                                onClick = { onCommunityClick(page == 0, index) },
                                openAudienceFragment = { openAudience(item) },
                                removeFromInbox = { viewModel.removeCommunityItem(item) },
                                removeFromPosts = { viewModel.removeQuestionItem(item) }
                            )
                        }
                    }
                }
            }
        }
    }

    /** Opens the question pager on the tab's list at the tapped position. */
    fun onCommunityClick(isInbox: Boolean, position: Int) {
        // Opens the holder activity with "QuestionFragment"; its result goes to questionLauncher.
        questionLauncher.launch(
            BaseFragmentHolderActivity.createIntentWithArguments(
                requireContext(),
                "QuestionFragment",
                CommunityQuestionFragment.buildInboxArgs(isInbox, position)
            )
        )
    }

    private fun openAudience(item: CommunityUi) {
        // Set before launching because the result callback reads this field, not the returned
        // intent.
        pendingQuestionId = item.questionId
        audienceLauncher.launch(
            BaseFragmentHolderActivity.createIntentWithArguments(
                requireContext(),
                "CommunityAudienceFragment",
                CommunityAudienceFragment.createArguments(item.questionId)
            )
        )
    }
}
