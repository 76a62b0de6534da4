/*
 * Renders the fertility profile screen in Compose and hands each user action to
 * FertilityProfileViewModel, usually logging an analytics event as well. composeHeaderSection
 * collects the view model's uiState and shows one of four things: an error screen with a retry, a
 * spinner, the profile built by Content, or a blocking indicator that schedules a settings sync on
 * Reset. composeBodySection separately collects the progress flow and shows the dialog or toast
 * that matches the current FertilityProfileEvent. The dialog callbacks call resetProgress. Child
 * screens open through BaseFragmentHolderActivity by fragment name, and birth control opens its
 * own activity with a mode bundle chosen by whether a method is set.
 */
package com.dordevan.profile.fertility

import app.analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import apptentive.com.android.feedback.Apptentive
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.ui.FentaViaActivity
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.heading
import com.dordevan.profile.CollectCycleInfoDialog
import com.dordevan.profile.GoalManagementInfoDialog
import com.dordevan.profile.PostpartumInfoDialog
import com.dordevan.profile.R
import com.dordevan.profile.fertility.postpartum.PostpartumInfoFragment
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyFragment
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import text.reformatDate
import coverage.ErrorScreen
import kotlinx.coroutines.flow.drop
import com.britezo.ovia.utils.error.ErrorUtils
import app.settings.views.SettingsItem
import app.settings.views.SettingsItemGroup

/**
 * Supplies the header and body sections that FertilityProfileHiltFragment composes, typed to
 * FertilityProfileState.
 */
class FertilityProfileFragment :
    FertilityProfileHiltFragment<FertilityProfileState>() {

    /**
     * JvmName fixes the getter's name as seen from Java. The viewModels() delegate scopes the view
     * model to this fragment, so it outlives configuration changes.
     */
    @get:JvmName("fertilityProfileViewModel")
    private val profileViewModel: FertilityProfileViewModel by viewModels()

    /**
     * Gives the base class the same fragment-scoped view model that this class uses.
     */
    override fun getProfileViewModel() = profileViewModel

    /**
     * Builds the scrollable profile from one state snapshot, and each callback reads the model
     * passed in for that composition.
     */
    @Composable
    private fun Content(model: FertilityProfileState) {
        BackHandler(enabled = model.trackingEnabled) {
            onBackIgnored()
        }
        // Refreshes local notifications each time the fertility goal changes after the first value
        val currentModel by rememberUpdatedState(model)
        // Keyed on Unit, so the collector starts once while Content stays in composition.
        // rememberUpdatedState lets snapshotFlow see each new model without restarting the effect,
        // and drop(1) skips the goal present when collection begins.
        LaunchedEffect(Unit) {
            snapshotFlow { currentModel.fertilityGoal }
                .drop(1)
                .collect {
                    // The application context is passed so the enqueued refresh does not hold onto
                    // this fragment.
                    LocalNotificationRefreshService.enqueueWork(requireContext().applicationContext)
                }
        }

        // verticalScroll lets the stacked sections run past the screen height, and
        // systemBarsPadding keeps them clear of the system bars.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .systemBarsPadding()
        ) {
            profilePicture(model)
            emailVerification(model)
            // The arguments are positional, so their order must follow FertilityGoalManagement's
            // parameter list. Each lambda forwards one goal-section interaction to a handler
            // below.
            FertilityGoalManagement(
                model.fertilityGoal,
                { goal -> onGoalSelected(goal, model) },
                { onGoalCancelled() },
                model.isSaved,
                { onVpdTapped() },
                model.showContent,
                { checked -> onFertilityContentToggled(checked) },
                { onHealthConditionsTapped() },
                model.timeTTC,
                { ttc -> onTimeTtcSelected(ttc) },
                model.birthControlMethod,
                { onBirthControlClicked(model) },
                model.trackingEnabled
            )
            // The postpartum section is added only when the goal is POSTPARTUM.
            if (model.fertilityGoal == FertilityGoal.POSTPARTUM) {
                PostpartumInfo(model)
            }
            MyCycleAndHealth(model)
            myPartner(model)
            personalInfo(model)
            myHealthcareInfo(model)
            footer(model.isLoading)
        }
    }

    private fun onBackIgnored() {
        // Swallows the back press while the handler is enabled
    }

    /**
     * The goal from the snapshot that rendered the click counts as the current goal, so logging
     * compares it with the new one before the view model saves.
     */
    private fun onGoalSelected(goal: FertilityGoal, state: FertilityProfileState) {
        trackGoalChange(state.fertilityGoal, goal)
        profileViewModel.selectFertilityGoal(goal)
    }

    /**
     * Cancelling a goal change is routed to onShowFertilityContent on the view model.
     */
    private fun onGoalCancelled() {
        profileViewModel.onShowFertilityContent()
    }

    /**
     * This and the view-past-data dialog's proceed button both call onViewPastDataClicked, and
     * they differ only in the analytics event.
     */
    private fun onVpdTapped() {
        profileViewModel.onViewPastDataClicked()
        Analytics.logEvent("OviaProfileVPDTapped")
    }

    private fun onFertilityContentToggled(checked: Boolean) {
        profileViewModel.onShowFertilityContentClicked(checked)
        trackSelection("Show fertility content")
    }

    private fun onHealthConditionsTapped() {
        profileViewModel.onGoalManagementInfoClicked()
    }

    private fun onTimeTtcSelected(ttc: TimeTTC) {
        profileViewModel.onTimeTTCClicked(ttc)
        trackSelection("Time trying to conceive")
    }

    /**
     * Passes the stored method, which may be null, so openBirthControl can choose the entry mode.
     */
    private fun onBirthControlClicked(state: FertilityProfileState) {
        openBirthControl(state.birthControlMethod)
        trackSelection("Birth control method")
    }

    /**
     * composeBodySection renders a dialog only while progress holds a ShowContentEvent, and this
     * reset is what each dialog's close path calls.
     */
    private fun onDialogDismissed() {
        profileViewModel.resetProgress()
    }

    private fun onDialogClosed() {
        profileViewModel.resetProgress()
    }

    private fun onViewDataProceed() {
        profileViewModel.onViewPastDataClicked()
        Analytics.logEvent("ViewDataModalProceed")
    }

    /**
     * Cancelling only logs an event and makes no view model call.
     */
    private fun onViewDataCancelled() {
        Analytics.logEvent("ViewDataModalCancelled")
    }

    /**
     * Launches the pregnancy tracker by its fragment name, with arguments from
     * createArguments(true).
     */
    private fun openTrackPregnancy() {
        val bundle = TrackPregnancyFragment.createArguments(true)
        BaseFragmentHolderActivity.launchWithArguments(context, "TrackPregnancyFragment", bundle)
    }

    private fun onAddPregnancyDismissed() {
        profileViewModel.resetProgress()
    }

    @Composable
    private fun MyCycleAndHealth(state: FertilityProfileState) {
        Column(modifier = Modifier) {
            heading(text = stringResource(R.string.profile_my_cycle_and_health))
            // The cycle rows are hidden only for a postpartum user who does not track periods. Any
            // other goal shows them, and so does POSTPARTUM together with TrackPeriod.YES.
            if (state.fertilityGoal != FertilityGoal.POSTPARTUM || state.trackPeriod == TrackPeriod.YES) {
                // NO_PERIOD gets a single cycle row. Any other cycle type gets three grouped rows
                // that open My Cycle as one tap target.
                if (state.cycleType == CycleType.NO_PERIOD) {
                    SettingsItem(
                        label = stringResource(R.string.profile_cycle_length),
                        value = state.cycleType.getLabel(LocalContext.current),
                        onClick = { openMyCycle() }
                    )
                } else {
                    SettingsItemGroup(
                        {
                            myCycleTypeRow(state)
                        },
                        {
                            myCycleMethodRow(state)
                        },
                        {
                            myCycleLossRow(state)
                        },
                        onClick = { openMyCycleFromRetry() }
                    )
                }
            }
            // Health conditions and the report-a-loss entry show whatever the goal is.
            healthConditions(state)
            SettingsItem(
                label = stringResource(R.string.fertility_report_loss),
                onClick = { openReportLoss() },
                showDivider = false
            )
        }
    }

    private fun openMyCycle() {
        BaseFragmentHolderActivity.launch(context, "MyCycleFragment")
        trackSelection("My cycle")
    }

    @Composable
    private fun myCycleTypeRow(state: FertilityProfileState) {
        SettingsItem(
            label = stringResource(R.string.profile_cycle_length),
            value = state.cycleType.getLabel(LocalContext.current)
        )
    }

    @Composable
    private fun myCycleMethodRow(state: FertilityProfileState) {
        // primaryIndex is both the plural quantity and the format argument, so a value of 1
        // selects the singular form and prints 1.
        SettingsItem(
            label = stringResource(R.string.profile_cycle_method),
            value = pluralStringResource(
                R.plurals.my_cycle_method_format,
                state.primaryIndex,
                state.primaryIndex
            )
        )
    }

    @Composable
    private fun myCycleLossRow(state: FertilityProfileState) {
        // Uses the same my_cycle_method_format plural as the method row, here driven by
        // secondaryIndex.
        SettingsItem(
            label = stringResource(R.string.pregnancy_history),
            value = pluralStringResource(
                R.plurals.my_cycle_method_format,
                state.secondaryIndex,
                state.secondaryIndex
            ),
            showDivider = false
        )
    }

    private fun openMyCycleFromRetry() {
        BaseFragmentHolderActivity.launch(context, "MyCycleFragment")
        trackSelection("My cycle")
    }

    /**
     * Besides the selection tracking, it also sends an Apptentive engagement event.
     */
    private fun openReportLoss() {
        BaseFragmentHolderActivity.launch(context, "FertilityReportLossFragment")
        trackSelection("Report a loss")
        Apptentive.engage("PrfRMXT")
    }

    @Composable
    private fun PostpartumInfo(state: FertilityProfileState) {
        // An empty inputText shows the not-available string. Any other value is read as yyyy-MM-dd
        // and shown as full month name, two-digit day and four-digit year.
        val valueText = if (state.inputText == "") {
            stringResource(R.string.mycycle_postpartum_date_na)
        } else {
            state.inputText.reformatDate("yyyy-MM-dd", "MMMM dd, yyyy")
        }

        heading(
            text = stringResource(R.string.profile_myfertility_postpartum)
        )
        SettingsItemGroup(
            {
                postpartumDateRow(valueText)
            },
            {
                // Delivery and period rows take the fragment and resolve their labels with its
                // context instead of LocalContext, which requires the fragment to be attached.
                postpartumDeliveryRow(state, this@FertilityProfileFragment)
            },
            {
                postpartumPeriodRow(state, this@FertilityProfileFragment)
            },
            onClick = {
                openPostpartumInfo()
            },
            showDivider = false
        )
    }

    @Composable
    private fun postpartumDateRow(value: String) {
        SettingsItem(
            label = stringResource(R.string.profile_postpartum_date_title),
            value = value
        )
    }

    @Composable
    private fun postpartumDeliveryRow(state: FertilityProfileState, fragment: Fragment) {
        SettingsItem(
            label = stringResource(R.string.profile_postpartum_delivery_title),
            value = state.deliveryType.getLabel(
                fragment.requireContext()
            )
        )
    }

    @Composable
    private fun postpartumPeriodRow(state: FertilityProfileState, fragment: Fragment) {
        SettingsItem(
            label = stringResource(R.string.profile_postpartum_period_title),
            value = state.trackPeriod.getLabel(
                fragment.requireContext()
            ),
            showDivider = false
        )
    }

    private fun openPostpartumInfo() {
        // Passes false to createArguments here, whereas openTrackPregnancy passes true to its own
        // fragment's builder.
        val bundle = PostpartumInfoFragment.createArguments(false)
        BaseFragmentHolderActivity.launchWithArguments(
            context,
            "PostpartumInfoFragment",
            bundle
        )
    }

    /**
     * Both whens are expressions over FertilityGoal and must stay exhaustive, so a new goal needs
     * both a label and an event name here. Reselecting the current goal, for example
     * TRACKING_MY_CYCLE again, logs nothing.
     */
    private fun trackGoalChange(current: FertilityGoal, new: FertilityGoal) {
        val selection = when (new) {
            FertilityGoal.TRACKING_MY_CYCLE -> "tracking my cycle"
            FertilityGoal.TRYING_TO_CONCEIVE -> "trying to conceive"
            FertilityGoal.MANAGING_MENOPAUSE -> "managing menopause"
            FertilityGoal.POSTPARTUM -> "postpartum"
            FertilityGoal.TRACKING_PREGNANCY -> "tracking pregnancy"
        }
        val trackingString = when (new) {
            FertilityGoal.TRACKING_MY_CYCLE -> "OviaProfile@trkTapped"
            FertilityGoal.TRYING_TO_CONCEIVE -> "OviaProfileX@Tapped"
            FertilityGoal.MANAGING_MENOPAUSE -> "OviaProfileAOTTapped"
            FertilityGoal.POSTPARTUM -> "OviaProfilePPTapped"
            FertilityGoal.TRACKING_PREGNANCY -> "OviaProfilePMTTapped"
        }
        if (current != new) {
            Analytics.logEvent(trackingString)
            trackSelection(selection)
        }
    }

    /**
     * A null method opens the activity with modeOneBundle, and any set method uses modeTwoBundle.
     * replaceExtras makes that bundle the intent's entire extras.
     */
    private fun openBirthControl(method: BirthControlMethod?) {
        val intent = Intent(context, FentaViaActivity::class.java)
        if (method == null) {
            intent.replaceExtras(FentaViaActivity.modeOneBundle())
        } else {
            intent.replaceExtras(FentaViaActivity.modeTwoBundle())
        }
        startActivity(intent)
    }

    @Composable
    override fun composeHeaderSection() {
        // collectAsState recomposes this section on each uiState emission, so the branch below is
        // re-chosen every time.
        val uiState by profileViewModel.uiState.collectAsState()
        when (val state = uiState) {
            is UiState.Error -> {
                // Retry repeats the failed update with the same argument it carried. Errors that
                // are not a FertilityError fall back to reloading the health conditions count.
                val retry: () -> Unit = when (val error = state.errorType as? FertilityError) {
                    is FertilityError.TimeTTCError -> { { profileViewModel.onTimeTTCClicked(error.timeTTC) } }
                    is FertilityError.ShowFertilityContentError -> { { profileViewModel.onShowFertilityContentClicked(error.showContent) } }
                    is FertilityError.FertilityGoalError -> { { profileViewModel.selectFertilityGoal(error.fertilityGoal) } }
                    else -> profileViewModel::loadHealthConditionsCount
                }
                // The error content is built only from the context, so the error type affects just
                // the retry action and not the message.
                ErrorScreen(
                    error = ErrorUtils.createErrorContent(LocalContext.current),
                    onAction = retry
                )
            }

            // Empty and Loading look the same, showing a plain progress indicator.
            UiState.Empty, UiState.Loading -> ProgressIndicator()

            is UiState.Success<*> -> {
                // Success data is cast to ProfileContent. A StateSnapshot renders the profile, and
                // Reset covers the screen while a settings sync is scheduled.
                when (val content = state.data as ProfileContent) {
                    is ProfileContent.StateSnapshot -> {
                        Content(content.state)
                    }

                    is ProfileContent.Reset -> {
                        BlockingProgressIndicator()
                        // Schedules the settings sync with the fragment's context while the
                        // blocking indicator is shown.
                        BaseSettingsWorker.scheduleWork(requireContext())
                    }
                }
            }
        }
    }

    @Composable
    override fun composeBodySection() {
        // Each new progress value recomposes the body. Any value other than a ShowContentEvent
        // renders no dialog.
        val dialog by profileViewModel.progress.collectAsState()
        (dialog as? ViewEvent.ShowContentEvent<*>)?.let { content ->
            // Only FertilityProfileEvent values are expected here; any other type makes this cast
            // throw.
            when (val event = content.type as FertilityProfileEvent) {
                is FertilityProfileEvent.LogOut -> logOutDialog()

                is FertilityProfileEvent.AvatarUploadError -> avatarUploadErrorDialog()

                is FertilityProfileEvent.ShowFertilityContent -> {
                    // Confirming and dismissing both clear progress, so this informational dialog
                    // has a single exit path.
                    AlertDialog(
                        heading = stringResource(R.string.profile_info_dialog_title),
                        title = stringResource(R.string.profile_info_dialog_message),
                        onConfirm = { onDialogDismissed() },
                        onDismissRequest = { onDialogDismissed() }
                    )
                }

                is FertilityProfileEvent.GoalManagementInfoIcon -> {
                    GoalManagementInfoDialog(resetDialogState = { onDialogDismissed() })
                }

                is FertilityProfileEvent.PregnancyGoal -> {
                    // The arguments are positional: the first opens pregnancy tracking with
                    // details requested, and the second clears progress.
                    AddPregnancyDetailsDialog(
                        { openTrackPregnancy() },
                        { onAddPregnancyDismissed() }
                    )
                }

                is FertilityProfileEvent.PostpartumGoal -> {
                    // addDetails is always true from this screen, and closing clears progress
                    // through onDialogClosed.
                    PostpartumInfoDialog(resetDialogState = { onDialogClosed() }, addDetails = true)
                }

                is FertilityProfileEvent.CollectCycleInfo -> {
                    // Passes along the goal that the event carries, so the dialog can match the
                    // goal that triggered it.
                    CollectCycleInfoDialog(event.goal, resetDialogState = { onDialogClosed() })
                }

                is FertilityProfileEvent.ViewPastDataDialog -> {
                    // This log call runs in composition, so it fires on each composition of this
                    // branch rather than once per display.
                    Analytics.logEvent("ViewDataModalDisplayed")
                    // Proceed and Cancel only act and log here. A back or dismiss request clears
                    // progress, and dismissOnClickOutside false means a tap outside does nothing.
                    AlertDialog(
                        heading = stringResource(R.string.view_past_data_dialog_title),
                        title = stringResource(R.string.view_past_data_dialog_message),
                        confirmText = stringResource(R.string.view_past_data_dialog_proceed),
                        dismissText = stringResource(R.string.cancel),
                        onConfirm = { onViewDataProceed() },
                        onDismiss = { onViewDataCancelled() },
                        onDismissRequest = { onDialogDismissed() },
                        dismissOnClickOutside = false
                    )
                }

                is FertilityProfileEvent.SettingsServiceError -> {
                    // The toast is shown once and the event is reset right after, so the next
                    // composition does not show it again.
                    Toast.makeText(activity, R.string.profile_error_toast, Toast.LENGTH_SHORT).show()
                    profileViewModel.resetProgress()
                }
            }
        }
    }

    /**
     * Logs that the profile was shown, then registers a back callback tied to viewLifecycleOwner,
     * so the callback is removed when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent("OviaProfileDisplayed")
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            Analytics.logEvent("OviaProfileBack")
            // Disable the callback and invoke the default back press
            isEnabled = false
            // The callback has already disabled itself, so this nested call reaches the next
            // enabled handler or the default back handling instead of returning here.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    companion object
}
