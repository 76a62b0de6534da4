/*
 * Shows a scrollable choice screen whose options, current selection and submit action all come
 * from OviaLoginInterstitialViewModel. The view model's state flow picks between an error screen,
 * a progress indicator and the choice content. Tapping Next calls onNextClicked, and the view
 * model's separate progress flow carries the result. When that flow holds a ShowContentEvent, the
 * activity opens the screen that matches the selected option and then calls resetProgress. Back
 * presses are swallowed, so the screen is left only through that navigation path.
 */
package com.britezo.fertility.ui.activities

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.RadioButtonBox
import com.dordevan.branding.theme.views.textMarkedRequired
import com.dordevan.profile.fertility.postpartum.PostpartumInfoFragment
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyFragment
import com.britezo.fertility.R
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.theme.AppTheme
import app.ui.applyDefaultSystemBars

class OviaLoginInterstitialActivity : OviaLoginInterstitialActivityBase() {
    /**
     * Activity-scoped view model, so it keeps the selection and in-flight progress across
     * configuration changes; every composable here reads from this one instance.
     */
    private val viewModel: OviaLoginInterstitialViewModel by viewModels()

    @Composable
    private fun OviaLoginInterstitial() {
        // Success is matched with a star projection, so any payload shows the content; Empty is
        // treated the same as Loading.
        when (viewModel.state.collectAsState().value) {
            is UiState.Error -> {
                // Retry calls onNextClicked again, so an error repeats the submission of the
                // current selection rather than reloading the option list.
                ErrorScreen(
                    error = ErrorUtils.createErrorContent(LocalContext.current),
                    retry = viewModel::onNextClicked,
                )
            }
            is UiState.Empty, is UiState.Loading -> {
                ProgressIndicator()
            }
            is UiState.Success<*> -> {
                Content()
            }
        }
    }

    @Composable
    private fun RadioButtons() {
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12),
            modifier = Modifier.selectableGroup().padding(horizontal = ThemeDimens.dp12)
        ) {
            // Draws one RadioButtonBox per entry, in the order radioButtons() returns them.
            viewModel.radioButtons().forEach { radioButton ->
                val description = when (radioButton) {
                    // For keep-current-goal, the secondary line is the text of whatever goal
                    // resource the view model reports, instead of a fixed description.
                    OviaLoginInterstitialRadioButton.KEEP_CURRENT_GOAL ->
                        getString(viewModel.goalStringResId())
                    // Choose-another-goal never gets a secondary line; every other option uses its
                    // descriptionRes, or no line when that is null.
                    OviaLoginInterstitialRadioButton.CHOOSE_ANOTHER_GOAL -> null
                    else -> radioButton.descriptionRes?.let { getString(it) }
                }

                // checked compares against selectedRadioButton(), so exactly one box shows as
                // checked if the selection matches one of the listed options.
                RadioButtonBox(
                    label = stringResource(radioButton.labelRes),
                    checked = viewModel.selectedRadioButton() == radioButton,
                    onValueChange = { viewModel.onRadioButtonSelected(radioButton) },
                    secondaryLabel = description
                )
            }
        }
    }

    /**
     * Runs from composition through Dialogs, so it acts on whatever selection the view model holds
     * when the progress event arrives.
     */
    private fun navigateAfterSelection() {
        when (viewModel.selectedRadioButton()) {
            // Pregnancy and postpartum open a fragment-holder screen by fragment name, passing
            // createArguments(true, true), and leave this activity on the back stack.
            OviaLoginInterstitialRadioButton.TRACK_PREGNANCY -> startActivity(
                BaseFragmentHolderActivity.createIntentWithArguments(
                    this,
                    "TrackPregnancyFragment",
                    TrackPregnancyFragment.createArguments(true, true)
                )
            )
            OviaLoginInterstitialRadioButton.POSTPARTUM -> startActivity(
                BaseFragmentHolderActivity.createIntentWithArguments(
                    this,
                    "PostpartumInfoFragment",
                    PostpartumInfoFragment.createArguments(true, true)
                )
            )
            // startActivities puts the last intent on top, so ProfileFragment is shown with
            // MainActivity on MoreFragment beneath it for Back.
            OviaLoginInterstitialRadioButton.CHOOSE_ANOTHER_GOAL ->
                startActivities(
                    arrayOf(
                        MainActivity.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "ProfileFragment",
                        )
                    )
                )
            // Only this branch closes the interstitial.
            OviaLoginInterstitialRadioButton.KEEP_CURRENT_GOAL ->
                finish()
        }
        // Runs after every branch, including a selection that matches no branch. This lets the
        // view model move progress off ShowContentEvent; otherwise the next recomposition of
        // Dialogs would navigate again.
        viewModel.resetProgress()
    }

    @Composable
    private fun Content() {
        // Scrolls vertically so the header, options and Next button stay reachable on short
        // screens or with large font sizes.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(color = ThemeColors.color10)
                .systemBarsPadding()
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Header()
            Text(
                text = stringResource(R.string.welcome_back),
                modifier = Modifier.padding(
                    start = ThemeDimens.dp19,
                    top = ThemeDimens.dp12,
                    end = ThemeDimens.dp19,
                    bottom = ThemeDimens.dp18
                ),
                color = ThemeColors.color15,
                style = BrandedTheme.oldTypography.displaySmall
            )
            RadioButtons()
            // Next only submits; navigation waits for the progress flow, not this click.
            PrimaryButton(
                text = stringResource(R.string.ovia_next),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(ThemeDimens.dp18),
                onClick = viewModel::onNextClicked
            )
        }
    }

    @Composable
    private fun Dialogs() {
        // Navigation happens once the view model reports the selection was applied
        when (viewModel.progress.collectAsState().value) {
            is ViewEvent.ShowContentEvent<*> -> {
                // This is called directly in composition, so it runs on each recomposition while
                // progress still holds the event; the reset in navigateAfterSelection ends that.
                navigateAfterSelection()
            }
            else -> {}
        }
    }

    @Composable
    private fun Header() {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(vertical = ThemeDimens.dp19, horizontal = ThemeDimens.dp20)
                .fillMaxWidth()
        ) {
            // weight(1f, false) lets a long title wrap instead of pushing the icon off the row.
            stringResource(R.string.we_made_changes).textMarkedRequired(
                style = BrandedTheme.oldTypography.headingSmall,
                modifier = Modifier
                    .weight(1f, false)
                    .padding(end = ThemeDimens.dp12)
                    .semantics {
                        // Marks the title as a heading for accessibility services.
                        heading()
                    },
                textAlign = TextAlign.Start
            )
            // contentDescription is null, so screen readers skip this icon.
            Icon(
                painter = painterResource(R.drawable.ic_ovia_fertility_circle),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.dp20),
                tint = ThemeColors.color15
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContent so the system-bar setup is in place when systemBarsPadding in
        // Content first measures.
        applyDefaultSystemBars()

        setContent {
            AppTheme {
                // Both composables share the same theme; Dialogs draws nothing and only watches
                // progress to trigger navigation.
                OviaLoginInterstitial()
                Dialogs()
            }
        }

        // An enabled callback with an empty body consumes every back press, so the user must pick
        // an option and press Next to leave.
        onBackPressedDispatcher.addCallback {
            // No-op
        }
    }
}
