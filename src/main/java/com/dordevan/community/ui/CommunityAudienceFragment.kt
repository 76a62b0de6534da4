/*
 * Shows a Compose screen for choosing which criteria a community question is aimed at, drawn from
 * the states that AudienceViewModel publishes. The view model is loaded when the view is created
 * and asked to re-emit its state on each start. A Success state either draws the criteria list,
 * moves on to the write-question fragment, or closes the activity with RESULT_OK. The save/next
 * action is offered both as the list's bottom button and as a toolbar menu item, and both call
 * onSaveNextClicked with the same label. A separate progress flow reports errors in a snackbar.
 */
package com.dordevan.community.ui

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.appendLink
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.heading
import com.dordevan.branding.theme.views.PrimaryCheckbox
import com.dordevan.branding.theme.views.PrimaryRadioButton
import com.dordevan.community.data.model.ui.TargetCriterionUi
import com.dordevan.community.viewmodel.AudienceViewModel
import com.dordevan.community.viewmodel.NavigateToWriteQuestion
import com.dordevan.community.viewmodel.SaveSuccessEvent
import com.dordevan.community.viewmodel.SelectionContent
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import app.analytics.Analytics
import javax.inject.Inject
import app.browser.WebViewFragment
import snackbar.SnackbarHelper
import coverage.ErrorScreen
import com.dordevan.community.R
import app.state.CriteriaSection
import com.britezo.ovia.utils.error.ErrorUtils

class CommunityAudienceFragment : HiltCommunityAudienceFragment() {
    companion object {
        /**
         * Puts the id under the "question_id" key so callers can pass the bundle as this
         * fragment's arguments.
         */
        fun createArguments(questionId: Int): Bundle = Bundle().apply {
            putInt("question_id", questionId)
        }
    }

    /**
     * Filled in by injection before use; as a lateinit field it throws if read before then, and
     * renderHeader reads its userCode.
     */
    @Inject
    lateinit var config: AppPreferences
    /**
     * Scoped to this fragment, so the same view model lives through configuration changes and
     * back-stack trips.
     */
    private val audienceViewModel: AudienceViewModel by viewModels()

    @Composable
    override fun ComposableContent() {
        // The screen and the snackbar each collect their own flow, so an error event can show over
        // whatever the screen is drawing.
        renderAudienceScreen()
        renderDialogs()
    }

    @Composable
    private fun renderAudienceScreen() {
        // collectAsState recomposes this block on each new state, and both Loading and Empty show
        // only a spinner.
        audienceViewModel.state.collectAsState().value.let { uiState ->
            when (uiState) {
                UiState.Loading, UiState.Empty -> {
                    ProgressIndicator()
                }

                is UiState.Success<*> -> {
                    // The payload type picks the branch, and any payload other than the three
                    // handled types draws nothing.
                    when (val data = uiState.data) {
                        is SelectionContent -> {
                            val criteriaSection: CriteriaSection = data.criteriaSection
                            renderAudienceScreenContent(criteriaSection)
                        }

                        is NavigateToWriteQuestion -> {
                            val criteria = data.criteria
                            navigateToWriteQuestion(criteria)
                        }

                        // Matched by equality with the singleton, so the host activity gets
                        // RESULT_OK before it finishes.
                        SaveSuccessEvent.INSTANCE -> {
                            requireActivity().setResult(Activity.RESULT_OK)
                            requireActivity().finish()
                        }

                        else -> {}
                    }
                }

                is UiState.Error -> {
                    // The retry action calls loadData again, which goes back through the state
                    // flow into this same when.
                    val errorModel = ErrorUtils.createErrorContent(LocalContext.current)

                    ErrorScreen(
                        error = errorModel,
                        onAction = {
                            audienceViewModel.loadData()
                        }
                    )
                }
            }
        }
    }

    @Composable
    private fun renderDialogs() {
        // Only ErrorEvent values react. Keying LaunchedEffect on the event shows the snackbar once
        // per new event value, not on every recomposition.
        audienceViewModel.progress.collectAsState().value.let { event ->
            if (event is ViewEvent.ErrorEvent) {
                LaunchedEffect(event) {
                    SnackbarHelper.make(
                        view,
                        NetworkUtils.getGeneralizedErrorMessage(requireContext()),
                        Snackbar.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }

    @Composable
    private fun renderHeader() {
        Column(Modifier) {
            // Used only by the clickable guidelines text further down.
            val horizontalPadding = Modifier.padding(horizontal = ThemeDimens.dp12)

            Text(
                text = stringResource(R.string.audience_header_title),
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.dp12,
                        top = ThemeDimens.dp14,
                        end = ThemeDimens.dp12
                    )
            )

            Text(
                text = stringResource(R.string.audience_header_body),
                modifier = Modifier.padding(
                    horizontal = ThemeDimens.dp12,
                    vertical = ThemeDimens.dp14
                )
            )

            // The injected user code is added as a query parameter, so the page is opened with the
            // current user's code.
            val url =
                "https://guidelines.example/community-guidelines?c=${config.userCode}"
            // Read here: the builder below is not composable.
            val guidelinesPrefix = stringResource(R.string.audience_guidelines_prefix)
            val guidelinesLink = stringResource(R.string.audience_guidelines_link)
            // Builds the prefix, a space, then the link text in link style, with the URL attached
            // by appendLink.
            val annotatedString = buildAnnotatedString {
                append(guidelinesPrefix)
                append(" ")
                withStyle(AppTypography.linkStyle) {
                    appendLink(
                        guidelinesLink,
                        url
                    )
                }
            }
            // Takes the theme's bodyLarge style and changes only its font size.
            val style = BrandedTheme.oldTypography.bodyLarge.default.copy(
                fontSize = ThemeDimens.sp4
            )
            // The analytics event is logged for every tap on this text, before the offset is
            // checked against the link.
            ClickableText(
                text = annotatedString,
                modifier = horizontalPadding,
                style = style,
                onClick = { offset ->
                    Analytics.logEvent("CommunityGuidelinesTapped")
                    // Clicking a link always opens the guidelines page, whichever link was hit
                    annotatedString.handleLinkClickAt(url, offset) {
                        // Opens the page in the web view screen with the guidelines title, started
                        // from this fragment's context.
                        requireContext().startActivity(
                            WebViewFragment.createIntentWithTitle(
                                requireContext(),
                                url,
                                getString(R.string.title_guidelines)
                            )
                        )
                    }
                }
            )

        }
    }

    @Composable
    private fun renderAudienceScreenContent(criteriaSection: CriteriaSection) {
        // Safe-drawing insets are used as list padding, so the first and last items are not
        // covered by system bars or cutouts.
        val safeAreaPaddingValue = WindowInsets.safeDrawing.asPaddingValues()
        LazyColumn(
            contentPadding = safeAreaPaddingValue
        ) {
            item {
                renderHeader()
            }

            item {
                // The switch shows criteriaSection.expanded, and each toggle passes the new value
                // to setSelectAll, which can change the selections below.
                HorizontalSwitch(
                    label = stringResource(R.string.hint_anytime),
                    checked = criteriaSection.expanded,
                    onCheckedChange = audienceViewModel::setSelectAll,
                    modifier = Modifier
                        .padding(
                            start = ThemeDimens.dp6,
                            top = ThemeDimens.dp4,
                        )
                )
            }

            item {
                heading(
                    text = criteriaSection.firstHeading,
                    modifier = Modifier
                        .padding(bottom = ThemeDimens.dp6)
                )
            }

            // Each checkbox shows the item's own selectedState and reports changes through
            // setCriterionChecked, so several can be on at once.
            items(criteriaSection.likeMeCriteria) { item ->
                PrimaryCheckbox(
                    label = item.text,
                    checked = item.selectedState.value,
                    onValueChange = { checked ->
                        audienceViewModel.setCriterionChecked(item, checked)
                    }
                )
            }

            item {
                val description = stringResource(R.string.audience_select_closest)
                Text(
                    description,
                    Modifier.padding(start = ThemeDimens.dp12, top = ThemeDimens.dp10)
                )
            }

            // Items marked as the none option show a text from resources instead of their own
            // text.
            items(criteriaSection.extraCriteria) { item ->
                val text = if (item.isNoneOption) {
                    stringResource(R.string.audience_none_option)
                } else {
                    item.text
                }

                // Only one radio button is checked, the one equal to selectedCriterion, so that
                // item's equality decides which button shows as selected.
                PrimaryRadioButton(
                    label = text,
                    checked = criteriaSection.selectedCriterion == item,
                    onValueChange = {
                        audienceViewModel.selectCriterion(item)
                    }
                )
            }

            item {
                // The label comes from the same view model call as the menu item title, so the
                // button and the menu always read alike.
                val text = stringResource(audienceViewModel.getTitleResId())
                PrimaryButton(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = ThemeDimens.dp18,
                            top = ThemeDimens.dp14,
                            end = ThemeDimens.dp18,
                            bottom = ThemeDimens.dp21
                        ),
                    onClick = {
                        audienceViewModel.onSaveNextClicked()
                    }
                )
            }
        }
    }

    /**
     * Replaces whatever is in the container holding this fragment's view, so that parent must be a
     * ViewGroup with an id. The back stack entry lets Back return here, and because the same
     * animations are set for pop, the return plays them too.
     */
    private fun navigateToWriteQuestion(criteriaUiList: List<TargetCriterionUi>) {
        val enterAnim = R.anim.enter
        val exitAnim = R.anim.exit
        val container = requireView().parent as ViewGroup
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
            .replace(
                container.id,
                CommunityWriteQuestionFragment.Companion.newInstance(criteriaUiList)
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * The provider is bound to the view lifecycle at STARTED, so the menu is added when the view
     * starts and removed when it drops below that state.
     */
    private fun setupMenu(menuHost: MenuHost) {
        val menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.audience_menu, menu)
                // The title is set once, when the menu is inflated, from the view model's current
                // title resource.
                menu.findItem(R.id.audience_save_next).title = getString(
                    audienceViewModel.getTitleResId()
                )
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Only the save/next item is consumed, and other ids return false so other
                // handlers can take them.
                return when (menuItem.itemId) {
                    R.id.audience_save_next -> {
                        audienceViewModel.onSaveNextClicked()
                        true
                    }

                    else -> false
                }
            }
        }

        menuHost.addMenuProvider(
            menuProvider,
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        )
    }

    /**
     * Fixed name that the base class uses as this screen's name.
     */
    override fun getScreenName(): String = "CommunityAudienceFragment"

    /**
     * A replace with addToBackStack destroys this view but keeps the fragment, so coming back from
     * the write-question screen runs this method again, which reloads data and adds the menu
     * again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.title_community_audience)
        audienceViewModel.loadData()
        setupMenu(requireActivity())
        Analytics.logEvent("CommunityAudienceView")
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from the back stack, so collectors get the
        // current state again after the restart.
        audienceViewModel.emitModelState()
    }
}
