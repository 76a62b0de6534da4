/*
 * Shows a health pathway screen: onViewCreated starts the load, and HealthPathwaysScreen turns the
 * view model's UiState into a spinner, an error screen, a sign-in redirect or the pathway content.
 * The content stacks a dashboard over a pager with one page per goal group. Each page is a lazy
 * list in which every goal is a header that expands to show its tasks, and toggling a task is
 * handed to the view model. Expansion state lives in a remembered list and is also written back
 * into each Goal. While its view exists the fragment adds a menu and keeps the window decor view's
 * padding at zero, restoring the saved bottom padding when the view is destroyed.
 */
package com.dordevan.pathways

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import app.analytics.Analytics
import com.britezo.ovia.theme.AppTheme
import coverage.ErrorScreen
import coil.imageLoader
import coil.request.ImageRequest
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.OviaByLabcorpTheme
import com.dordevan.branding.theme.cardSpacing
import com.dordevan.branding.theme.cardVerticalPadding
import com.dordevan.branding.theme.checkBoxCornerRadius
import com.dordevan.branding.theme.cornerRadius
import com.dordevan.branding.theme.dp16
import com.dordevan.branding.theme.dp20
import com.dordevan.branding.theme.emphasized
import com.dordevan.branding.theme.iconTopPadding
import com.dordevan.branding.theme.itemSpacing
import com.dordevan.branding.theme.screenHorizontalPadding
import com.dordevan.branding.theme.sectionTopPadding
import com.dordevan.branding.theme.views.plusToMinusCrossFade
import com.dordevan.branding.theme.views.ExpandableBox
import com.dordevan.branding.theme.views.ExpandableContent
import com.dordevan.branding.theme.views.CheckableBox
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.pathways.composables.Tabs
import com.dordevan.pathways.composables.Dashboard
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.viewmodel.UiState
import ui.dialog.MessageDialogFragment
import com.britezo.ovia.utils.error.ErrorUtils
import kotlinx.collections.immutable.PersistentList
import app.goals.Goal
import app.goals.Notice
import app.goals.Pathway
import app.config.RemoteConfig

class HealthPathwaysFragment : HiltHealthPathwaysFragment() {

    /**
     * Read during composition by HealthPathwaysScreen and showInfoDialog, so both must be assigned
     * before the view is created; using either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var remoteConfig: RemoteConfig
    lateinit var config: AppPreferences

    private val viewModel: PathwaysViewModel by viewModels()
    /**
     * Bottom padding of the decor view as it was before the insets listener zeroed it, so
     * onDestroyView can put it back.
     */
    private var savedBottomPadding: Int = 0

    companion object {
        private const val KEY_SOURCE = "key_source"

        /**
         * The source string is stored in the arguments under KEY_SOURCE and only read back in
         * onViewCreated for the PHPDisplayed analytics event.
         */
        fun newInstance(source: String): HealthPathwaysFragment = HealthPathwaysFragment().apply {
            arguments = Bundle().apply { putString(KEY_SOURCE, source) }
        }
    }

    @Composable
    @Suppress("LongMethod")
    private fun Content(pathway: Pathway, careTeamImage: String) {
        BoxWithConstraints {
            val scrollState = rememberScrollState()
            // Height of the visible area, captured here because the Column below scrolls and would
            // otherwise give its children unbounded height.
            val maxHeight = this.maxHeight

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Tapping the care team part of the dashboard logs an event and opens the
                // messaging inbox under the configured base URL.
                Dashboard(pathway.progress, careTeamImage) {
                    Analytics.logEvent("PHPCareTeamTapped")
                    val link = getString(R.string.base_url) + "messaging/inbox"
                    UriUtils.openUrl(requireContext(), link)
                }
                Column(
                    modifier = Modifier.padding(top = sectionTopPadding, bottom = dp16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // One pager page per group, so the page count follows pathway.groups.size;
                    // with a single group there is one page and, since titles must number more
                    // than one, no tabs.
                    val pagerState = rememberPagerState { pathway.groups.size }
                    if (pathway.groupTitles.size > 1) {
                        Tabs(pathway.groupTitles, pagerState)
                    }
                    // Fixing this column to the viewport height gives the pager and its LazyColumn
                    // a bounded height; a vertically scrolling lazy list inside verticalScroll
                    // with unbounded height fails at measure time.
                    Column(
                        modifier = Modifier.height(maxHeight),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The NestedScroll connection lets the outer column take upward drags
                        // first: for available.y = -30 it scrolls the outer state by up to 30 px,
                        // and if only 20 px were left the list receives the remaining -10.
                        // Downward drags go to the list untouched. When isTalkBackEnabled returns
                        // true, swiping between pages is off and pages change only through
                        // pagerState.
                        HorizontalPager(
                            state = pagerState,
                            verticalAlignment = Alignment.Top,
                            userScrollEnabled = !isTalkBackEnabled(LocalContext.current),
                            modifier = Modifier
                                .fillMaxSize()
                                .nestedScroll(remember { NestedScroll(scrollState) }),
                        ) { page ->
                            Goals(pathway.groups[page].goals)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Goals(goals: PersistentList<Goal>) {
        // Keyed on the goals list, so a new list instance rebuilds the states from each goal's
        // enabled flag; the same instance keeps the user's toggles across recompositions.
        val enabledStates = remember(goals) {
            goals.map { it.enabled }.toMutableStateList()
        }
        LazyColumn(
            contentPadding = WindowInsets.systemBars
                .asPaddingValues(),
            modifier = Modifier.padding(horizontal = screenHorizontalPadding),
        ) {
            // Every goal adds two lazy items, a header and its expandable task list, so the list
            // has twice as many items as goals.
            goals.forEachIndexed { index, goal ->
                val enabled = enabledStates[index]
                item {
                    // The toggle flips the remembered state and copies it into the goal itself.
                    // For a collapsed goal at index 2, a tap sets enabledStates[2] to true,
                    // goal.enabled to true and logs PHPGoalExpanded with the goal's slug;
                    // collapsing logs nothing.
                    Goal(goal, enabled) {
                        enabledStates[index] = !enabled
                        goal.enabled = enabledStates[index]
                        if (goal.enabled) {
                            Analytics.logEventWithParams(
                                "PHPGoalExpanded",
                                mapOf("source" to goal.slug),
                            )
                        }
                    }
                }
                item {
                    ExpandableContent(enabled) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Each task must be a Notice; the cast throws ClassCastException for
                            // any other type.
                            goal.tasks.forEachIndexed { taskIndex, task ->
                                Task(task as Notice)
                                // Only the last task gets the extra spacer, so an empty task list
                                // adds none.
                                if (taskIndex == goal.tasks.lastIndex) {
                                    Spacer(modifier = Modifier.height(dp16))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Goal(goal: Goal, expanded: Boolean, onToggle: () -> Unit) {
        // Background and clip use the same rounded shape so the expandable area and its pressed
        // state stay inside the card's corners.
        ExpandableBox(
            Modifier
                .padding(bottom = cardSpacing)
                .background(
                    BrandedTheme.colors.surface,
                    RoundedCornerShape(cornerRadius),
                )
                .clip(RoundedCornerShape(cornerRadius)),
            expanded,
            onToggle,
            PaddingValues(horizontal = cardSpacing, vertical = cardVerticalPadding),
            BrandedTheme.colors.surface2,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    goal.title,
                    modifier = Modifier.padding(end = dp16, bottom = itemSpacing),
                    style = BrandedTheme.typography.title2.emphasized(),
                )
                // The animation is keyed on the resolved status string, so it plays only when that
                // text changes, scaling the new label in while the old one scales out.
                AnimatedContent(
                    targetState = stringResource(goal.statusText),
                    transitionSpec = {
                        scaleIn() togetherWith scaleOut()
                    },
                    label = "AnimatedGoalProgressLabel",
                ) { statusText ->
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Text(statusText, style = BrandedTheme.typography.body)
                        if (goal.isComplete) {
                            // The completion icon is decorative, so it has no content description
                            // and keeps its own colours through Color.Unspecified.
                            Icon(
                                painter = painterResource(R.drawable.ic_goal_complete),
                                contentDescription = null,
                                modifier = Modifier.padding(start = itemSpacing, top = iconTopPadding),
                                tint = Color.Unspecified,
                            )
                        }
                    }
                }
            }

            // The plus/minus icon sits in the top-right corner and tracks the same expanded flag
            // as the content, showing the collapsed look when expanded is false.
            plusToMinusCrossFade(
                BrandedTheme.colors.iconSecondary,
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = dp20),
                isCollapsed = !expanded,
            )
        }
    }

    @OptIn(ExperimentalTextApi::class)
    @Composable
    private fun Task(task: Notice) {
        val text = parseContent(task.content)
        val completed = stringResource(id = R.string.task_complete)
        val incomplete = stringResource(id = R.string.task_incomplete)
        // clip comes before toggleable so the touch feedback stays rounded, and the padding after
        // toggleable keeps the padded area inside the touch target. The whole row acts as one
        // checkbox whose value is task.isVisible.
        Row(
            modifier = Modifier
                .padding(bottom = dp20)
                .fillMaxWidth()
                .clip(RoundedCornerShape(cornerRadius))
                .toggleable(
                    value = task.isVisible,
                    role = Role.Checkbox,
                    onValueChange = { viewModel.updateTaskState(task, it) },
                )
                .padding(horizontal = cardSpacing, vertical = dp16)
                .semantics {
                    // Screen readers hear the complete or incomplete string instead of a bare
                    // checkbox state, chosen from task.isVisible.
                    contentDescription = if (task.isVisible) completed else incomplete
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            CheckableBox(
                modifier = Modifier.padding(end = dp16),
                checked = task.isVisible,
                shape = RoundedCornerShape(checkBoxCornerRadius),
            )

            Column(
                modifier = Modifier.padding(top = dp20),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A tap is checked against URL annotations at the tapped character offset; only a
                // tap outside any link toggles the task, so links and the checkbox share one text.
                ClickableText(
                    text,
                    style = AppTypography.linkTextStyle,
                    onClick = { offset ->
                        // A tap on a link opens it; anywhere else toggles the task
                        val link = text.getUrlAnnotations(offset, offset).firstOrNull()
                        if (link != null) {
                            UriUtils.openUrl(context, link.item.url)
                        } else {
                            viewModel.updateTaskState(task, !task.isVisible)
                        }
                    },
                )
            }
        }
    }

    @Composable
    private fun HealthPathwaysScreen() {
        // Read once per composition and shared with the prefetch below and the dashboard.
        val careTeamImage = remoteConfig.careTeamImageUrl
        val context = LocalContext.current

        // Runs once when the screen enters composition and enqueues the care team image on the
        // context's image loader, so it is fetched into the loader's caches before the dashboard
        // needs it.
        LaunchedEffect(Unit) {
            val request = ImageRequest.Builder(context)
                .data(careTeamImage)
                .build()
            context.imageLoader.enqueue(request)
        }

        val state = viewModel.state.collectAsState()
        when (val uiState = state.value) {
            is UiState.Success<*> -> {
                val model = uiState.data
                // Only PathwaysLoaded data is drawn; any other Success payload renders nothing.
                when (model) {
                    is PathwaysLoaded -> {
                        // The flag is set only when the dialog is dismissed, so until then every
                        // entry into the loaded state shows the dialog once more.
                        if (!config.isPhpInfoDialogShown) {
                            LaunchedEffect(Unit) {
                                showInfoDialog()
                            }
                        }
                        Content(model.pathway, careTeamImage)
                    }
                }
            }
            is UiState.Error -> {
                val error = uiState.error
                // A null error counts as neither forbidden nor unauthorized and falls through to
                // the error screen with a null message.
                if (error?.isForbidden == true || error?.isUnauthorized == true) {
                    // Forbidden or unauthorized responses send the user to sign-in and close the
                    // current activity instead of showing an error.
                    startActivity(OviaApplication.getInstance().getSignInIntent(requireContext()))
                    requireActivity().finish()
                } else {
                    val errorModel = ErrorUtils.createErrorContent(LocalContext.current, message = error?.message)
                    // Retrying calls loadData again, which moves the state back through the view
                    // model.
                    ErrorScreen(errorModel, onAction = { viewModel.loadData() })
                }
            }
            // Both Loading and Empty show only the progress indicator.
            UiState.Loading, UiState.Empty -> ProgressIndicator()
        }
    }

    override fun getScreenName(): String = "HealthPathwaysFragment"

    @Composable
    override fun ComposableContent() {
        HealthPathwaysScreen()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = content {
        // The theme wrapping the same content is picked by isFertilityApp.
        if (OviaApplication.getInstance().isFertilityApp) {
            OviaByLabcorpTheme {
                ComposableContent()
            }
        } else {
            AppTheme {
                ComposableContent()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The insets listener is removed first so a later insets dispatch cannot zero the padding
        // that is restored next.
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView, null)

        // Puts back the bottom padding saved before the insets listener was set. The other three
        // sides are set to zero.
        requireActivity().window.decorView.apply {
            setPadding(
                0,
                0,
                0,
                savedBottomPadding,
            )
        }
    }

    /**
     * Order matters: the bottom padding is saved before the listener is installed, since the
     * listener would otherwise have already zeroed it and onDestroyView would restore zero.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.screen_title)
        // A missing source argument is logged as "missing" instead of being skipped.
        Analytics.logEventWithParams(
            "PHPDisplayed",
            mapOf(
                "source" to (arguments?.getString(KEY_SOURCE) ?: "missing"),
            ),
        )
        addMenu(requireActivity())
        savedBottomPadding = requireActivity().window.decorView.paddingBottom
        // Every insets dispatch zeroes the decor view's padding and returns the insets unchanged,
        // leaving system bar spacing to the systemBars content padding in Goals.
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView) { root, windowInsets ->
            root.setPadding(0, 0, 0, 0)
            windowInsets
        }
        // Loading starts here, after the view exists; the composable reacts to the state changes
        // it produces.
        viewModel.loadData()
    }

    /**
     * The provider inflates the pathways menu and handles only the item with id view; returning
     * false for the rest leaves them to other handlers.
     */
    private fun addMenu(menuHost: MenuHost) {
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.pathways, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return if (menuItem.itemId == R.id.view) {
                    showInfoDialog()
                    true
                } else {
                    false
                }
            }
        })
    }

    private fun showInfoDialog() {
        // The dialog links to the enrolled programs page under the same base URL as the care team
        // link.
        val link = getString(R.string.base_url) + "native-health/enrolled-programs"

        MessageDialogFragment.Builder().apply {
            setTitleText(R.string.php_title)
            setMessageText(R.string.php_message)
            setLayoutId(R.layout.dialog_php_info)
            setLinkifyMessageText(true)
            setMessageLinks(listOf(Pair(getString(R.string.php_link), link)))
            // Dismissing the dialog, from any path that runs this action, records it as shown so
            // HealthPathwaysScreen stops opening it automatically.
            setDismissAction {
                config.isPhpInfoDialogShown = true
            }
        }.run {
            // Shown on the child fragment manager under a fixed tag, tying the dialog to this
            // fragment.
            build()
                .show(childFragmentManager, "PhpInfoDialog")
        }
    }
}
