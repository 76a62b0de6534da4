/*
 * Renders a health-plan landing screen in Compose whose layout follows the view model's state: a
 * progress indicator until a `UiState.Success` arrives, then one of three member layouts, or a
 * launch of the health-plan flow. `ComposableContent` draws `Content` and then `Dialogs`, which
 * shows a confirmation dialog when the view model's progress stream carries that event. Each
 * branch of `Content` records an analytics event name and a source label in fields.
 * `launchHealthPlan` forwards the source label to the next screen, and `onPause` logs the event
 * name. `onResume` asks the view model to initialize on every resume, and an OK result from the
 * launched screen closes the host activity with OK.
 */
package com.dordevan.healthplan

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.viewModels
import app.analytics.Analytics
import app.enrollment.PartnerCoverage
import coverage.CoverageDetails
import coverage.CoverageUi
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.PrimaryDialogButton
import com.dordevan.healthplan.composable.LandingPageCarousel
import com.dordevan.healthplan.viewmodel.ConfirmedConsumer
import com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModel
import com.dordevan.healthplan.viewmodel.LaunchHealthPlan
import com.dordevan.healthplan.viewmodel.PlusMember
import com.dordevan.healthplan.viewmodel.ConfirmationDialog as ShowConfirmationDialog
import com.dordevan.healthplan.viewmodel.UnconfirmedConsumer
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import javax.inject.Inject
import com.squareup.phrase.Phrase

/**
 * Screen base whose `ComposableContent` supplies the Compose UI; the `source` argument decides
 * both the analytics event variant and what `launchHealthPlan` forwards.
 */
class HealthPlanLandingPageFragment : LandingPageFragmentBase() {
    companion object {
        /**
         * Bundle key for the caller-supplied source; it is read in `onAttach` and again in
         * `launchHealthPlan`, and a missing value becomes an empty string in both places.
         */
        private const val ARG_SOURCE = "arg_source"
    }

    /**
     * Field-injected preferences read during composition (`userFirstName`, `appMode`) and passed
     * to `createIntent`, so injection must be complete before the first composition or launch.
     */
    @Inject
    lateinit var config: AppPreferences

    /**
     * Fragment-scoped view model; its `state` drives `Content` and its `progress` drives
     * `Dialogs`.
     */
    private val viewModel by viewModels<HealthPlanLandingViewModel>()

    /**
     * Fixed screen name reported to the base class, independent of which layout is showing.
     */
    override fun getScreenName(): String = "HPELandingPageFragment"

    /**
     * Draws the dialog after the page content, so an open confirmation dialog sits above whichever
     * layout `Content` produced.
     */
    @Composable
    override fun ComposableContent() {
        Content()
        Dialogs()
    }

    /**
     * Filled from the arguments in `onAttach`; the value "signup" selects the `AS` event names and
     * the property-less log call in `onPause`.
     */
    private var source = ""
    /**
     * Set by whichever branch `Content` last composed ("unconfirmed", "confirmed" or "ovia_plus");
     * if `LaunchHealthPlan` is the first state seen, `launchHealthPlan` still sends "none".
     */
    private var analyticsSource = "none"
    /**
     * Assigned only while composing one of the three member layouts; `onPause` checks
     * `isInitialized` before reading it, so a pause before any layout appears logs nothing.
     */
    private lateinit var eventName: String

    /**
     * Registered in a property initializer, which runs when the fragment is constructed and so
     * meets the AndroidX rule that result launchers are registered before the fragment is created.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleActivityResult)

    /**
     * Only `RESULT_OK` propagates: the host activity gets OK and finishes. Any other result code
     * leaves this landing page open.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Safe calls make this a no-op if the fragment has already been detached from its
            // activity when the result arrives.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    /**
     * Shared by the dialog's continue button and the `LaunchHealthPlan` state. It passes the raw
     * `ARG_SOURCE` argument and the current `analyticsSource`, so the label reflects the last
     * layout composed before the launch.
     */
    private fun launchHealthPlan() {
        // `requireActivity()` throws if the fragment is not attached, so this must run only while
        // the fragment is attached.
        activityLauncher.launch(
            HealthPlanFragment.createIntent(
                requireActivity(),
                config,
                arguments?.getString(ARG_SOURCE, "") ?: "",
                analyticsSource
            )
        )
    }

    /**
     * Centered prompt shown only in the unconfirmed layout; it has no bottom padding, so it sits
     * directly above the carousel, and heading semantics let screen readers jump to it.
     */
    @Composable
    private fun CheckAccessText() {
        Text(
            text = stringResource(id = ThemeRefs.checkAccessMessage),
            modifier = Modifier
                .background(ThemeColors.color9)
                .padding(
                    start = ThemeDimens.dp20,
                    bottom = 0.dp,
                    end = ThemeDimens.dp20,
                    top = ThemeDimens.dp20,
                )
                .semantics { heading() },
            style = TextStyle(
                color = ThemeColors.color15,
                fontSize = ThemeDimens.sp10,
                fontFamily = AppTypography.fontFamily,
            ),
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Modal shown by `Dialogs`; `onDismiss` is wired to `viewModel.resetProgress`, which clears
     * the event that made the dialog appear.
     */
    @Composable
    private fun ConfirmationDialog(
        onDismiss: () -> Unit = {},
    ) {
        // Dismissing by tapping outside or pressing back also calls `onDismiss`, so every way of
        // closing resets the progress event.
        Dialog(
            onDismissRequest = onDismiss,
        ) {
            Card {
                Column(
                    modifier = Modifier.padding(ThemeDimens.dp18),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Clip comes before background, so the fill is drawn inside a 130dp circle
                    // behind the centered illustration.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = ThemeDimens.dp18)
                            .size(130.dp)
                            .clip(CircleShape)
                            .background(ThemeColors.color9),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Null content description marks the illustration as decorative for
                        // accessibility.
                        Image(
                            painter = painterResource(id = DrawableIds.landingIllustration),
                            contentDescription = null,
                        )
                    }
                    Text(
                        text = stringResource(id = ThemeRefs.confirmationDialogTitle),
                        fontSize = ThemeDimens.sp10,
                        style = AppTypography.dialogTextStyle,
                    )
                    Text(
                        text = stringResource(id = ThemeRefs.confirmationDialogMessage),
                        modifier = Modifier.padding(
                            start = ThemeDimens.dp9,
                            top = ThemeDimens.dp18,
                            end = 0.dp,
                            bottom = ThemeDimens.dp14,
                        ),
                    )
                    // Cancel receives only the dismiss callback, so it closes the dialog without
                    // launching anything.
                    PrimaryDialogButton(
                        text = stringResource(id = ThemeRefs.confirmationDialogCancel),
                        modifier = Modifier.align(Alignment.End),
                        onDismiss = onDismiss,
                    )
                    // Continue receives both `launchHealthPlan` and the dismiss callback, so the
                    // resulting screen is started from the same confirmation path as the
                    // `LaunchHealthPlan` state.
                    PrimaryDialogButton(
                        text = stringResource(id = ThemeRefs.confirmationDialogContinue),
                        modifier = Modifier
                            .padding(top = ThemeDimens.dp9)
                            .align(Alignment.End),
                        onClick = ::launchHealthPlan,
                        onDismiss = onDismiss,
                    )
                }
            }
        }
    }

    /**
     * Layout for a confirmed consumer: greeting, update prompt, carousel and coverage details. The
     * update button and the coverage actions both call the same `onAction`, which `Content` sets
     * to `viewModel.close`.
     */
    @Composable
    private fun ConfirmedConsumerContent(
        ui: CoverageUi,
        firstName: String = "",
        onAction: () -> Unit = {},
    ) {
        // Vertical scroll lets the stacked sections exceed the screen height, and
        // `systemBarsPadding` keeps the header clear of the status and navigation bars.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
        ) {
            Header(name = firstName, heading = stringResource(id = ThemeRefs.confirmedConsumerHeading))
            UpdateInformationText(onAction)
            LandingPageCarousel()
            // The two spacers give fixed gaps between the carousel, the coverage heading and the
            // coverage details.
            Spacer(modifier = Modifier.height(height = ThemeDimens.dp9))
            HeadingText(text = stringResource(id = ThemeRefs.coverageHeading))
            Spacer(modifier = Modifier.height(height = ThemeDimens.dp12))
            CoverageDetails(ui = ui, onAction = onAction)
        }
    }

    /**
     * Layout for an unconfirmed consumer: greeting, access prompt, carousel and two get-started
     * buttons; it shows no coverage details.
     */
    @Composable
    private fun UnconfirmedConsumerContent(
        firstName: String = "",
        onPrimary: () -> Unit = {},
        onSecondary: () -> Unit = {},
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
        ) {
            Header(name = firstName, heading = stringResource(id = ThemeRefs.unconfirmedConsumerHeading))
            CheckAccessText()
            LandingPageCarousel()
            GetStartedButtons(onPrimary, onSecondary)
        }
    }

    /**
     * Layout for a plus member. The header sentence and the partner heading are filled from
     * `coverage.partnerAssociationData`, and `coverage.landingCoverage` feeds the coverage
     * details.
     */
    @Composable
    private fun OviaPlusMemberContent(
        coverage: PartnerCoverage,
        firstName: String = "",
        onAction: () -> Unit = {},
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
        ) {
            // Phrase replaces the `{enrollment_date}` placeholder in the string resource; Phrase
            // rejects a key that is absent from the pattern, so the resource and the key must
            // match.
            Header(
                name = firstName,
                heading = Phrase.from(LocalContext.current, ThemeRefs.memberEnrollmentHeading)
                    .put("enrollment_date", coverage.partnerAssociationData.enrollmentDate)
                    .format()
                    .toString(),
            )
            // Same substitution pattern with the `{health_partner}` key, filled from the partner
            // name.
            HeadingText(
                text = Phrase.from(LocalContext.current, ThemeRefs.memberPartnerHeading)
                    .put("health_partner", coverage.partnerAssociationData.partnerName)
                    .format()
                    .toString(),
            )
            CoverageDetails(coverage.landingCoverage, onAction = onAction)
        }
    }

    /**
     * Primary action on top with symmetric horizontal padding; the secondary button adds top and
     * bottom spacing, so the pair ends with a gap inside the shared background.
     */
    @Composable
    private fun GetStartedButtons(
        onPrimary: () -> Unit,
        onSecondary: () -> Unit,
    ) {
        Column(
            modifier = Modifier.background(ThemeColors.color9),
            verticalArrangement = Arrangement.Top,
        ) {
            PrimaryButton(
                text = stringResource(id = ThemeRefs.getStartedPrimary),
                modifier = Modifier
                    .padding(
                        horizontal = ThemeDimens.dp49,
                        vertical = 0.dp,
                    )
                    .fillMaxWidth(),
                onClick = onPrimary,
            )
            InverseButton(
                text = stringResource(id = ThemeRefs.getStartedSecondary),
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.dp49,
                        top = ThemeDimens.dp12,
                        end = ThemeDimens.dp49,
                        bottom = ThemeDimens.dp17,
                    )
                    .fillMaxWidth(),
                onClick = onSecondary,
            )
        }
    }

    /**
     * Greeting block shared by all three layouts: text on the left and the crown badge on the
     * right. `heading` is already-resolved text, while the greeting is built here.
     */
    @Composable
    private fun Header(
        name: String,
        heading: String,
    ) {
        // Inserts `name` into the `{name}` placeholder; with an empty first name, the placeholder
        // is replaced by nothing rather than left visible.
        val hello = Phrase.from(LocalContext.current, ThemeRefs.headerGreeting)
            .put("name", name)
            .format()
            .toString()

        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            // A 1dp tinted strip drawn above the header row.
            Spacer(
                modifier = Modifier
                    .size(1.dp)
                    .background(ThemeColors.color9),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeColors.color15)
                    .padding(
                        horizontal = ThemeDimens.dp18,
                        vertical = ThemeDimens.dp15,
                    ),
            ) {
                // `weight(1f)` gives the text column all width left after the fixed 78dp badge, so
                // a long greeting wraps instead of pushing the badge off screen.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            end = ThemeDimens.dp20,
                        ),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Only the greeting carries heading semantics; the second line is read as
                    // plain text.
                    Text(
                        text = hello,
                        modifier = Modifier.semantics { heading() },
                        style = TextStyle(
                            color = ThemeColors.color75,
                            fontSize = ThemeDimens.sp8,
                            fontFamily = AppTypography.fontFamily,
                        ),
                    )
                    Text(
                        text = heading,
                        modifier = Modifier.padding(top = ThemeDimens.dp9),
                        style = TextStyle(
                            color = ThemeColors.color75,
                            fontSize = ThemeDimens.sp6,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppTypography.fontFamily,
                        ),
                    )
                }
                OviaPlusCrownCircle()
            }
        }
    }

    /**
     * Centered, full-width section heading with horizontal insets; heading semantics make it a
     * screen-reader landmark.
     */
    @Composable
    private fun HeadingText(text: String) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = ThemeDimens.dp29,
                    top = ThemeDimens.dp18,
                    end = ThemeDimens.dp29,
                )
                .semantics { heading() },
            style = TextStyle(
                color = ThemeColors.color15,
                fontSize = ThemeDimens.sp10,
                fontWeight = FontWeight.Medium,
                fontFamily = AppTypography.fontFamily,
            ),
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Circular badge with a crown icon and a label. Clipping and background come before
     * `size(78.dp)`, and they are drawn at the 78dp size measured inside them, so the circle is
     * 78dp.
     */
    @Composable
    private fun OviaPlusCrownCircle() {
        Column(
            modifier = Modifier
                .clip(CircleShape)
                .background(ThemeColors.color75)
                .size(78.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon has no content description and the label clears its semantics, so screen
            // readers skip the whole badge.
            Icon(
                painter = painterResource(id = DrawableIds.crownIcon),
                contentDescription = null,
                tint = when (config.appMode) {
                    AppMode.OVIA -> ThemeColors.color82
                    AppMode.PREGNANCY -> ThemeColors.color68
                    else -> ThemeColors.color32
                },
            )
            // `clearAndSetSemantics` with an empty block removes this label from the accessibility
            // tree even though it is visible.
            Text(
                text = stringResource(id = ThemeRefs.membershipLabel),
                modifier = Modifier
                    .padding(
                        top = ThemeDimens.dp6,
                    )
                    .clearAndSetSemantics { },
                style = TextStyle(
                    color = ThemeColors.color15,
                    fontSize = ThemeDimens.sp2,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTypography.fontFamily,
                ),
            )
        }
    }

    /**
     * Prompt plus a full-width button that calls `onClick`; only the confirmed-consumer layout
     * uses it.
     */
    @Composable
    private fun UpdateInformationText(onClick: () -> Unit) {
        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(id = ThemeRefs.updateInformationMessage),
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.dp21,
                        top = ThemeDimens.dp21,
                        end = ThemeDimens.dp21,
                        bottom = ThemeDimens.dp18,
                    )
                    .semantics { heading() },
                style = TextStyle(
                    color = ThemeColors.color15,
                    fontSize = ThemeDimens.sp10,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTypography.fontFamily,
                ),
                textAlign = TextAlign.Center,
            )
            PrimaryButton(
                text = stringResource(id = ThemeRefs.updateInformationButton),
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.dp49,
                        top = 0.dp,
                        end = ThemeDimens.dp49,
                        bottom = ThemeDimens.dp25,
                    )
                    .fillMaxWidth(),
                onClick = onClick,
            )
        }
    }

    /**
     * Collects the progress stream separately from the page state, so the dialog can appear over
     * any layout; only a `ShowContentEvent` whose type is the confirmation-dialog marker shows
     * anything.
     */
    @Composable
    private fun Dialogs() {
        when (val event = viewModel.progress.collectAsState().value) {
            is ViewEvent.ShowContentEvent<*> -> {
                when (event.type) {
                    is ShowConfirmationDialog -> {
                        ConfirmationDialog(viewModel::resetProgress)
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Maps each state to a layout. The three member branches assign `eventName` and
     * `analyticsSource` during composition, so these fields hold the values from the most recently
     * composed state. For example, with source "signup" and a confirmed consumer, `eventName`
     * becomes "HPELandingConfirmedConsumerAS".
     */
    @Composable
    fun Content() {
        when (val state = viewModel.state.collectAsState().value) {
            is UiState.Success<*> -> {
                when (val viewState = state.data) {
                    // Compared by equality with the singleton rather than by type, unlike the
                    // other branches.
                    UnconfirmedConsumer.INSTANCE -> {
                        eventName = if (source == "signup") {
                            "HPELandingUnconfirmedConsumerAS"
                        } else {
                            "HPELandingUnconfirmedConsumer"
                        }
                        analyticsSource = "unconfirmed"
                        UnconfirmedConsumerContent(
                            firstName = config.userFirstName,
                            onPrimary = viewModel::close,
                            onSecondary = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                        )
                    }

                    is ConfirmedConsumer -> {
                        eventName = if (source == "signup") {
                            "HPELandingConfirmedConsumerAS"
                        } else {
                            "HPELandingConfirmedConsumer"
                        }
                        analyticsSource = "confirmed"
                        ConfirmedConsumerContent(
                            ui = viewState.details.landingCoverage,
                            firstName = config.userFirstName,
                            onAction = viewModel::close,
                        )
                    }

                    is PlusMember -> {
                        eventName = if (source == "signup") {
                            "HPELandingOviaPlusAS"
                        } else {
                            "HPELandingOviaPlus"
                        }
                        analyticsSource = "ovia_plus"
                        OviaPlusMemberContent(
                            coverage = viewState.coverage,
                            firstName = config.userFirstName,
                            onAction = viewModel::close,
                        )
                    }

                    is LaunchHealthPlan -> {
                        // Keyed on `viewState`, so the launch runs once per distinct launch state
                        // rather than on every recomposition; it draws nothing, so the screen
                        // stays blank behind the started activity.
                        LaunchedEffect(viewState) {
                            launchHealthPlan()
                        }
                    }

                    else -> {}
                }
            }

            else -> {
                // Every non-success state, including loading and errors, shows only the progress
                // indicator.
                ProgressIndicator()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Read once on attach; a missing bundle or key gives an empty string, which takes the
        // non-signup analytics path.
        source = arguments?.getString(ARG_SOURCE, "") ?: ""
    }

    /**
     * Logs the landing event each time the fragment pauses. A "signup" source logs the bare event;
     * any other source, including empty, logs the event with a "source" property holding that
     * value.
     */
    override fun onPause() {
        super.onPause()

        // No event name is known until the content has been shown
        if (!::eventName.isInitialized) return

        if (source == "signup") {
            Analytics.logEvent(eventName)
        } else {
            Analytics.logEventWithProperty(eventName, "source", source)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the view model re-initializes when the user returns, such as
        // after a launched activity closes without OK.
        viewModel.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the host activity title to the same string resource used as the badge label.
        requireActivity().setTitle(ThemeRefs.membershipLabel)
    }
}
