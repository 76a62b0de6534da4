/*
 * Renders the pregnancy profile screen in Compose, driven by two state flows from the view model.
 * composeHeaderSection collects `state` and shows a loading indicator, an error screen with retry,
 * or, for a form payload, the scrolling Content. composeBodySection collects `progress` and shows
 * the dialog or toast for the current event, and dismiss or handling callbacks call resetProgress
 * to clear it. Rows in Content open other screens through BaseFragmentHolderActivity by screen
 * name and record the tap with trackSelection. The report-loss screen is started through an
 * activity-result launcher, and an OK result sets a flag that Content reads to scroll back to the
 * top.
 */
package com.dordevan.profile.pregnancy

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.fragment.app.viewModels
import apptentive.com.android.feedback.Apptentive
import app.analytics.Analytics
import app.settings.views.SettingsItem
import app.settings.views.SettingsItemGroup
import coverage.ErrorScreen
import com.dordevan.branding.theme.dp1
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.heading
import com.dordevan.duedate.ui.DueDateFragment
import com.dordevan.profile.R
import com.dordevan.profile.CollectCycleInfoDialog
import com.dordevan.profile.GoalManagementInfoDialog
import com.dordevan.profile.PostpartumInfoDialog
import com.dordevan.profile.GoalManagementLabelAndButtons
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.utils.error.ErrorUtils
import text.capitalizeFirst

class PregnancyProfileFragment : PregnancyProfileFragmentBase<PregnancyFormState>() {

    /**
     * Scoped to this fragment by viewModels, so the instance survives configuration changes; the
     * override below hands the same instance to the base class.
     */
    private val viewModel by viewModels<PregnancyProfileViewModel>()

    override fun getProfileViewModel() = viewModel

    /**
     * Read once when the fragment is constructed. It decides whether goal management is drawn and
     * where the birth-report button appears: under the goal buttons when true, at the end of
     * MyHealth when false.
     */
    private val fertilityGoalEnabled =
        OviaApplication.getInstance().isFertilityApp

    // Set after a loss was reported, so the content scrolls back to the top
    private val scrollToTopRequested = mutableStateOf(false)

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the fragment reaches STARTED as the activity-result API requires. Only RESULT_OK sets the
     * scroll flag; a cancelled report leaves the scroll position alone.
     */
    private val reportLossLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            scrollToTopRequested.value = true
        }
    }

    @Composable
    private fun MyBaby(formState: PregnancyFormState) {
        Column(modifier = Modifier) {
            heading(stringResource(R.string.my_baby))
            SettingsItem(
                label = stringResource(R.string.due_date_weeks_pregnant),
                onClick = {
                    val args = DueDateFragment.createArguments(formState.dueDate.isNotEmpty())
                    BaseFragmentHolderActivity.launchWithArguments(
                        context,
                        "DueDateFragment",
                        args
                    )
                    trackSelection("Due date/weeks pregnant")
                },
                value = formState.dueDate
            )
            // The three rows below have no click handlers of their own; the whole group is a
            // single tap target that opens MyBabyFragment.
            SettingsItemGroup(
                *arrayOf(
                    {
                        SettingsItem(
                            label = stringResource(R.string.number_of_babies),
                            value = formState.babiesCount.getLabel(requireContext()).capitalizeFirst()
                        )
                    },
                    {
                        SettingsItem(
                            label = stringResource(R.string.given_baby_name),
                            value = formState.babyNickname
                        )
                    },
                    {
                        // The last row of the group hides its divider, and the group passes
                        // showDivider = false as well.
                        SettingsItem(
                            label = stringResource(R.string.given_baby_gender),
                            value = formState.babyGender.getLabel(requireContext())
                                .capitalizeFirst(),
                            showDivider = false
                        )
                    }
                ),
                onClick = {
                    BaseFragmentHolderActivity.launch(
                        requireContext(),
                        "MyBabyFragment"
                    )
                    trackSelection("My baby")
                },
                showDivider = false
            )
        }
    }

    @Composable
    private fun MyHealth(formState: PregnancyFormState) {
        Column(modifier = Modifier) {
            heading(stringResource(R.string.my_health))
            SettingsItemGroup(
                *arrayOf(
                    {
                        // AppUtils.formatHeight combines the stored value and its units into one
                        // display string, and formatWeight does the same for weight below.
                        SettingsItem(
                            label = stringResource(R.string.personal_info_height),
                            value = AppUtils.formatHeight(
                                resources,
                                formState.heightValue,
                                formState.heightUnits
                            ),
                        )
                    },
                    {
                        SettingsItem(
                            label = stringResource(R.string.health_info_current_weight),
                            value = AppUtils.formatWeight(
                                resources,
                                formState.weightValue,
                                formState.weightUnits
                            ),
                            showDivider = false
                        )
                    }
                ),
                onClick = {
                    BaseFragmentHolderActivity.launch(
                        requireContext(),
                        "MyHealthFragment"
                    )
                    trackSelection("My health")
                }
            )

            // The health-conditions row sits between the height/weight group and the report-a-loss
            // row, so moving this call changes that order on screen.
            healthConditions(formState)

            SettingsItem(
                label = stringResource(R.string.report_a_loss),
                onClick = {
                    val intent = BaseFragmentHolderActivity.createIntent(
                        context,
                        "PregnancyReportLossFragment"
                    )
                    reportLossLauncher.launch(intent)
                    trackSelection("Report a loss")
                    Apptentive.engage("PrfRMXT")
                }
            )

            // When the fertility goal is enabled, Content already draws this button under the goal
            // buttons, so the check keeps it from being drawn twice.
            if (!fertilityGoalEnabled) {
                BirthReportButton(dp18)
            }
        }
    }

    @Composable
    private fun BirthReportButton(top: Dp) {
        PrimaryButton(
            text = stringResource(R.string.report_birth),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = dp18, top = top, end = dp18, bottom = dp18),
            onClick = {
                BaseFragmentHolderActivity.launch(
                    context,
                    "CyvaLorFragment",
                )
                trackSelection("Report Birth")
                Apptentive.engage("PrfRBXT")
            }
        )
    }

    /**
     * Maps the chosen goal to a tracking label and an analytics event name. Both `when`
     * expressions are exhaustive over FertilityGoal, so a new constant fails to compile until both
     * branches are added. TRACKING_PREGNANCY, the goal this screen passes in as already selected,
     * logs nothing and is not tracked because of the guard below.
     */
    private fun trackGoalSelected(goal: FertilityGoal) {
        val name = when (goal) {
            FertilityGoal.TRACKING_MY_CYCLE -> "tracking my cycle"
            FertilityGoal.TRYING_TO_CONCEIVE -> "trying to conceive"
            FertilityGoal.MANAGING_MENOPAUSE -> "managing menopause"
            FertilityGoal.POSTPARTUM -> "postpartum"
            FertilityGoal.TRACKING_PREGNANCY -> "tracking pregnancy"
        }
        val event = when(goal) {
            FertilityGoal.TRACKING_MY_CYCLE -> "PregProfile@trkTapped"
            FertilityGoal.TRYING_TO_CONCEIVE -> "PregProfileX@Tapped"
            FertilityGoal.MANAGING_MENOPAUSE -> "PregProfileAOTTapped"
            FertilityGoal.POSTPARTUM -> "PregProfilePPTapped"
            FertilityGoal.TRACKING_PREGNANCY -> ""
        }
        if (goal != FertilityGoal.TRACKING_PREGNANCY) {
            Analytics.logEvent(event)
            trackSelection(name)
        }
    }

    @Composable
    private fun Content(formState: PregnancyFormState) {
        val scrollState = rememberScrollState()
        // Keyed on the flag's value, so the effect restarts each time the flag changes. When the
        // flag turns true it scrolls to 0 and sets the flag back to false. That restarts the
        // effect once more with false, which does nothing, and leaves the flag ready for the next
        // reported loss.
        LaunchedEffect(scrollToTopRequested.value) {
            if (scrollToTopRequested.value) {
                scrollState.scrollTo(0)
                scrollToTopRequested.value = false
            }
        }
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .safeDrawingPadding()
        ) {
            // The calls in this column run top to bottom, so their order is the order of the
            // sections on screen.
            emailVerification(formState)
            profilePicture(formState)
            if (fertilityGoalEnabled) {
                GoalManagementLabelAndButtons(
                    fertilityGoal = FertilityGoal.TRACKING_PREGNANCY,
                    onFertilityGoalClicked = {
                        viewModel.onFertilityGoalSelected(it)
                        trackGoalSelected(it)
                    },
                    onGoalInfoIconClicked = {
                        viewModel.onGoalManagementInfoClicked()
                    },
                    showViewPastData = formState.isSaved,
                    onViewPastDataClicked = {
                        viewModel.onViewPastDataClicked()
                        Analytics.logEvent("OviaProfileVODTapped")
                    }
                )
                // With a saved form the view-past-data control sits above the button, so only a
                // dp1 gap is used; otherwise the button keeps the full dp18 top spacing.
                BirthReportButton(top = if (formState.isSaved) dp1 else dp18)
            }
            MyHealth(formState)
            MyBaby(formState)
            personalInfo(formState)
            myHealthcareInfo(formState)
            myPartner(formState)
            // The footer receives only the loading flag, not the whole form state.
            footer(formState.isLoading)
        }
    }

    @Composable
    override fun composeHeaderSection() {
        val state by viewModel.state
            .collectAsState()
        // Empty and Loading both show the same progress indicator, so an unstarted load looks the
        // same to the user as one in progress.
        when (state) {
            UiState.Empty, UiState.Loading -> ProgressIndicator()
            is UiState.Error -> ErrorScreen(ErrorUtils.createErrorContent(LocalContext.current)) {
                // Retry from the error screen calls loadHealthConditionsCount on the view model.
                viewModel.loadHealthConditionsCount()
            }

            is UiState.Success<*> -> {
                // Assumes every Success payload is a PregnancyContent. Any other type
                // throws ClassCastException during composition.
                when (val content = (state as UiState.Success<*>).data as PregnancyContent) {
                    is PregnancyContent.Complete -> {
                        // The Complete payload shows a blocking indicator instead of the form
                        // while settings work is scheduled.
                        BlockingProgressIndicator()
                        // Scheduling runs once when the Complete branch enters composition, not on
                        // every recomposition.
                        LaunchedEffect(Unit) {
                            BaseSettingsWorker.scheduleWork(requireContext())
                        }
                    }

                    is PregnancyContent.Form -> {
                        // Only the Form payload renders the editable profile, built from its
                        // formState.
                        Content(formState = content.formState)
                    }
                }
            }
        }
    }

    @Composable
    override fun composeBodySection() {
        // `progress` holds at most one event at a time; any value that is not a ShowContentEvent
        // renders nothing in this section.
        val dialog by viewModel.progress
            .collectAsState()

        (dialog as? ViewEvent.ShowContentEvent<*>)?.let { content ->
            when (val type = content.type as PregnancyProfileEvent) {
                is PregnancyProfileEvent.LogOut -> logOutDialog()
                is PregnancyProfileEvent.AvatarUploadError -> avatarUploadErrorDialog()
                is PregnancyProfileEvent.ViewPastDataDialog -> {
                    // Logged from composition, in the branch that draws the dialog.
                    Analytics.logEvent("ViewDataModalDisplayed")
                    AlertDialog(
                        heading = stringResource(R.string.confirm),
                        title = stringResource(R.string.disabled_back_date_dialog_text),
                        confirmText = stringResource(R.string.ok),
                        dismissText = stringResource(R.string.cancel),
                        onConfirm = {
                            Analytics.logEvent("ViewDataModalProceed")
                            viewModel.onViewPastDataClicked()
                        },
                        onDismiss = {
                            Analytics.logEvent("ViewDataModalCancelled")
                        },
                        onDismissRequest = {
                            viewModel.resetProgress()
                        }
                    )
                }
                is PregnancyProfileEvent.SettingsServiceError -> {
                    // The toast is shown and the event cleared right away, so no dialog state
                    // stays behind for this error.
                    Toast.makeText(activity, R.string.your_data_not_saved, Toast.LENGTH_SHORT).show()
                    viewModel.resetProgress()
                }
                is PregnancyProfileEvent.GoalManagementInfoIcon -> {
                    GoalManagementInfoDialog(
                        resetDialogState = {
                            viewModel.resetProgress()
                        },
                    )
                }
                is PregnancyProfileEvent.PostpartumGoal -> {
                    PostpartumInfoDialog(
                        resetDialogState = {
                            viewModel.resetProgress()
                        },
                        addDetails = true
                    )
                }
                is PregnancyProfileEvent.CollectCycleInfo -> {
                    // The goal carried by the event is passed through, so the dialog knows which
                    // goal prompted the request for cycle information.
                    CollectCycleInfoDialog(
                        goal = type.goal,
                        resetDialogState = {
                            viewModel.resetProgress()
                        },
                        addDetails = true,
                    )
                }
            }
        }
    }

    /**
     * Logs the screen display and installs a back handler that logs the back tap before normal
     * back navigation continues.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent("PregProfileDisplayed")
        // Without an attached activity there is no dispatcher, so no back callback is registered.
        val cbd = activity ?: return
        val disp = cbd.onBackPressedDispatcher
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so it is
        // not left registered on the activity afterwards.
        disp.addCallback(viewLifecycleOwner) {
            Analytics.logEvent("PregProfileBack")
            // The callback turns itself off before re-dispatching. The repeated onBackPressed then
            // reaches the next enabled callback or the default behaviour instead of this callback
            // again, and the back event is logged only once.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
