/*
 * Shows a Compose form for writing a community question with up to six poll options, and opens the
 * saved question when saving succeeds. Setup in onViewCreated loads the draft through the view
 * model and registers a send menu action. ComposableContent then renders from two view model
 * streams: state picks an error, progress, form or navigation branch, and progress triggers a
 * snackbar on errors. The option fields share pending, selected and focused indices held by the
 * view model, so focus moves and option removal wait for the show and hide animations to finish.
 * Saving can start from the bottom button or the menu action, and both call onSaveClicked.
 */
package com.dordevan.community.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.analytics.Analytics
import com.google.android.material.snackbar.Snackbar
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.community.R
import com.dordevan.community.ui.question.CommunityQuestionFragment
import com.dordevan.community.viewmodel.QuestionLoaded
import com.dordevan.community.viewmodel.QuestionSaved
import com.dordevan.community.viewmodel.WriteQuestionViewModel
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import app.state.QuestionOptionsState
import snackbar.SnackbarHelper

class CommunityWriteQuestionFragment : CommunityWriteQuestionFragmentBase() {
    companion object {
        /**
         * Copies the criteria into an ArrayList because putParcelableArrayList accepts only that
         * type, and stores it under the "criteria" key, which any reader of these arguments must
         * use.
         */
        fun newInstance(criteria: List<Parcelable>): CommunityWriteQuestionFragment =
            CommunityWriteQuestionFragment().apply {
                arguments = Bundle().apply {
                    val temp = ArrayList(criteria)
                    putParcelableArrayList(
                        "criteria",
                        temp
                    )
                }
            }
    }

    /**
     * Scoped to this fragment, so the form state outlives recomposition and configuration changes
     * but not the fragment itself.
     */
    private val viewModel by viewModels<WriteQuestionViewModel>()

    override fun getScreenName(): String = "CommunityWriteQuestionFragment"

    /**
     * Shows a short snackbar with a general network message, not one taken from the event,
     * whenever progress holds an ErrorEvent; keying the effect on the event stops the same event
     * from showing it again on recomposition.
     */
    @Composable
    private fun Dialogs() {
        val event by viewModel.progress
            .collectAsState()

        if (event is ViewEvent.ErrorEvent) {
            LaunchedEffect(event) {
                SnackbarHelper.make(
                    view, NetworkUtils.getGeneralizedErrorMessage(requireContext()),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    @Composable
    private fun Content(viewState: QuestionOptionsState) {
        val requester = remember {
            BringIntoViewRequester()
        }
        val errorSummaryVisibleState = remember {
            MutableTransitionState(false)
        }
        val errorSummaryFocusRequested = remember {
            mutableStateOf(false)
        }
        val selections = viewModel.getSelections()
        LaunchedEffect(selections) {
            if (viewState.expanded) {
                requester.bringIntoView()
            }
        }
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(start = ThemeDimens.dp12)
                .imePadding()
        ) {
            LaunchedEffect(selections) {
                if (viewState.expanded) {
                    errorSummaryFocusRequested.value = true
                    errorSummaryVisibleState.targetState = true
                }
            }
            if (viewState.expanded) {
                val selectionNames = viewModel.getSelections().map {
                    stringResource(it)
                }
                ErrorSummary(
                    selectionNames, errorSummaryFocusRequested, errorSummaryVisibleState, requester,
                    modifier = Modifier
                        .padding(
                            end = ThemeDimens.dp12,
                            bottom = ThemeDimens.dp12
                        )
                )
            }
            textRequiredFields(
                modifier = Modifier
                    .padding(
                        top = ThemeDimens.dp6,
                        end = ThemeDimens.dp12
                    )
            )
            QuestionTextField(viewState.question)
            Text(
                text = stringResource(id = R.string.question_options),
                modifier = Modifier
                    .padding(
                        top = ThemeDimens.dp18,
                        end = ThemeDimens.dp12
                    )
                    .semantics {
                        heading()
                    },
                style = com.dordevan.branding.theme.BrandedTheme.typography.headline
            )
            // Positions are 1-based. With 4 options, positions 3 and 4 get a reset button,
            // positions 1 and 2 are marked required, and only position 4 gets the Done keyboard
            // action.
            viewState.options.forEachIndexed { index, option ->
                val position = index + 1
                OptionTextField(
                    item = option,
                    index = position,
                    hasReset = (position > 2),
                    lastOption = position == viewState.options.size
                )
            }
            // The add button shows only below six options; at six, a 12dp spacer keeps the gap
            // above the save button.
            AddPollAnswerButton(viewState.options.size < 6)
            PrimaryButton(
                text = stringResource(id = R.string.community_write_new_question),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.dp12,
                        top = ThemeDimens.dp12,
                        end = ThemeDimens.dp18,
                        bottom = ThemeDimens.dp21
                    ),
                onClick = { viewModel.onSaveClicked() }
            )
        }
    }

    /**
     * Uses the transition state kept in item.extra when there is one, so the animation state stays
     * with the item across recompositions, and otherwise falls back to a locally remembered one.
     * Its target follows item.isVisible on every composition.
     */
    @Composable
    private fun OptionTextField(
        item: ViewItem<Any?>,
        index: Int,
        hasReset: Boolean,
        lastOption: Boolean,
    ) {
        val manager = LocalFocusManager.current
        @Suppress("UNCHECKED_CAST")
        val visibleState: MutableTransitionState<Boolean> =
            (item.extra as? MutableTransitionState<Boolean>) ?: remember { MutableTransitionState(false) }
        visibleState.targetState = item.isVisible
        val hasFocus = remember { mutableStateOf(false) }
        val focusRequested = remember { mutableStateOf(false) }
        // Focus a newly shown option, or drop an option once its hide animation has finished
        if (visibleState.currentState && visibleState.targetState && index == viewModel.getPendingIndex()) {
            // Both states true means the enter animation is done; if this option is the pending
            // one, it is marked for focus once and the pending index is cleared to -1 so no other
            // option takes focus.
            hasFocus.value = true
            viewModel.setPendingIndex(-1)
        } else if (!visibleState.currentState && !visibleState.targetState && index == viewModel.getFocusedOptionNumber()) {
            viewModel.removeOption(item)
            viewModel.setPendingIndex(viewModel.getSelectedOptionIndex())
        }
        AnimatedVisibility(
            visibleState = visibleState,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            Row(
                modifier = Modifier
                    .padding(
                        top = ThemeDimens.dp14,
                        end = if (hasReset) ThemeDimens.dp1 else ThemeDimens.dp12,
                        bottom = ThemeDimens.dp6
                    )
            ) {
                // A focus request (a newly shown option) is passed on to the field itself.
                val focusRequester = remember { FocusRequester() }
                // Runs again each time hasFocus changes, and asks for focus only on a change to
                // true.
                LaunchedEffect(hasFocus.value) {
                    if (hasFocus.value) {
                        focusRequester.requestFocus()
                    }
                }
                // keyValue must be a String, or the cast throws; option text is limited to 45
                // characters on one line.
                PrimaryTextField(
                    value = item.keyValue as String,
                    label = stringResource(R.string.question_option_number, index),
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // hasFocus is cleared only after the field actually had focus and then
                            // lost it, so a later pending match can set it true again and restart
                            // the effect.
                            if (focusRequested.value && !it.isFocused) {
                                hasFocus.value = false
                            }
                            focusRequested.value = it.isFocused
                            // Leaving the selected option moves on: both the pending and the
                            // selected index are cleared, where -1 means none.
                            if (!it.isFocused && index == viewModel.getSelectedOptionIndex()) {
                                viewModel.setPendingIndex(-1)
                                viewModel.setSelectedOptionIndex(-1)
                            }
                        },
                    isError = item.isExpanded,
                    errorText = stringResource(item.positionValue),
                    isRequired = (index <= 2),
                    onValueChange = { viewModel.updateOptionText(item, it) },
					keyboardOptions = KeyboardOptions(
						imeAction = if (lastOption) ImeAction.Done else ImeAction.Next
					),
                    maxLength = 45,
                    singleLine = true
				)
				// Only options past the second can be reset; the view model gets the item and its
				// 1-based position.
				if (hasReset) {
                    IconButton(
                        onClick = { viewModel.resetOption(item, index) },
                        modifier = Modifier
                            .padding(
                                top = ThemeDimens.dp6
                            ),
                        content = {
                            Icon(
                                imageVector = Icons.Outlined.Close,
                                contentDescription = stringResource(R.string.reset)
                            )
                        }
                    )
                }
            }
        }
    }

    @Composable
    private fun QuestionTextField(item: ViewItem<Any?>) {
        // The question text allows 140 characters. errorText is resolved on every composition, so
        // positionValue must be a valid string resource even when there is no error.
        PrimaryTextField(
            item.keyValue as String,
            label = stringResource(R.string.question_title),
            modifier = Modifier
                .padding(
                    top = ThemeDimens.dp16,
                    end = ThemeDimens.dp12
                ),
            placeholder = stringResource(id = R.string.add_question_hint),
            isRequired = true,
            isError = item.isExpanded,
            errorText = stringResource(item.positionValue),
            maxLength = 140,
            onValueChange = { viewModel.updateQuestionText(it) }
        )
    }

    @Composable
    private fun WriteQuestionScreen() {
        // The Error branch retries by calling showDraft again, which makes the view model reload
        // the draft.
        val content = viewModel.state.collectAsState()
        when (val value = content.value) {
            is UiState.Error -> {
                ErrorScreen(error = ErrorUtils.createErrorContent(LocalContext.current)) { viewModel.showDraft() }
            }
            is UiState.Success<*> -> {
                val modelState = value.data
                // A saved state opens the question once per state value, because the effect is
                // keyed on it; any other success data draws nothing.
                when (modelState) {
                    is QuestionLoaded -> Content(modelState.question)
                    is QuestionSaved -> LaunchedEffect(modelState) { openQuestion(modelState.questionId) }
                    else -> Unit
                }
            }
            // Empty and Loading both show the same progress indicator.
            UiState.Empty, UiState.Loading -> ProgressIndicator()
        }
    }

    @Composable
    override fun ComposableContent() {
        // Dialogs composes after the screen, so its snackbar effect runs whatever branch the
        // screen is showing.
        WriteQuestionScreen()
        Dialogs()
    }

    private fun openQuestion(id: Int) {
        // The current activity is finished before the question screen launches; finish only
        // schedules teardown, so requireContext still works on the next call.
        requireActivity().finish()
        BaseFragmentHolderActivity.launchWithArguments(
            requireContext(),
            "QuestionFragment",
            CommunityQuestionFragment.buildQuestionArgs(id)
        )
    }

    private fun setupMenu(menuHost: MenuHost) {
        // Tying the provider to viewLifecycleOwner at STARTED adds the menu while the view is
        // started and removes it when the view goes below that state or is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.update_screen_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    // The send action saves the same way as the bottom button.
                    R.id.action_send -> {
                        viewModel.onSaveClicked()
                        return true
                    }
                    else -> return false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    @Composable
    private fun AddPollAnswerButton(show: Boolean) {
        if (show) {
            InverseButton(
                text = stringResource(id = R.string.add_poll_answers),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = ThemeDimens.dp12, top = ThemeDimens.dp18, end = ThemeDimens.dp18)
            ) {
                viewModel.addOption()
            }
        } else {
            Spacer(modifier = Modifier.size(ThemeDimens.dp12))
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including each return to this screen.
        Analytics.logEvent("CommunityAddQuestionView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity)?.setTitle(R.string.community_search_title)
        // Loading the draft here fills state, which moves the screen from progress to the form.
        viewModel.showDraft()
        // The hosting activity serves as the MenuHost, so the send action appears in the
        // activity's toolbar.
        setupMenu(requireActivity())
    }
}
