/*
 * Renders a fertility profile screen in Compose inside a fragment and routes its taps to a shared
 * view model, to tracking calls and to other screens. ProfileScreen and Dialogs each collect a
 * state flow from ProfileViewModel and draw the matching content, loading spinner, error screen or
 * dialog. User actions call view model methods, and several of them also open fragments through
 * BaseFragmentHolderActivity. Two activity-result launchers bring results back from the postpartum
 * and my-cycle screens. Those results go to onPostpartumResult and onMyCycleResult, which update
 * the goal in the view model and so close the loop back into the rendered state.
 */
package com.britezo.fertility.ui.fragments.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import apptentive.com.android.feedback.Apptentive
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.boldText
import com.dordevan.branding.theme.views.dialogs.BrandedDialogPrimaryButton
import com.dordevan.branding.theme.views.dialogs.BrandedDialogSingleSelectionHeader
import com.dordevan.branding.theme.views.AlertDialogWithoutGuidelines
import com.dordevan.branding.theme.views.FullscreenProgressBar
import com.dordevan.branding.theme.views.OviaSectionLabel
import com.dordevan.branding.theme.views.PrimaryButton
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.CycleType
import com.britezo.fertility.model.enums.FertilityGoal
import com.britezo.fertility.ui.activities.FentaViaActivity
import com.britezo.fertility.ui.fragments.profile.mycycle.MyCycleFragment
import com.britezo.fertility.ui.fragments.profile.postpartum.TrackPeriod
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.dialogs.DialogButtonListener
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.fragment.settings.common.OviaListSection
import com.britezo.ovia.ui.fragment.settings.common.ProfileEntryListItem
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.ProfileViewState
import com.britezo.ovia.viewmodel.DialogViewState
import dates.DateFormatter
import format.TextFormatter

@Suppress("TooManyFunctions")
class FertilityProfileFragment : BaseProfileFragment() {

    /**
     * The view model is scoped to this fragment by viewModels(), so dialog and profile state
     * survive recomposition but belong to this fragment instance.
     */
    override val viewModel: ProfileViewModel by viewModels()

    /**
     * The launcher is registered as a property initializer, so registration happens while the
     * fragment is being constructed, as the Activity Result API requires, and before any dialog
     * can call launch.
     */
    private val postpartumLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onPostpartumResult(it)
    }

    private val myCycleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onMyCycleResult(it)
    }

    /**
     * Redraws whenever dialogState emits; any state other than DialogShowing draws no dialog at
     * all.
     */
    @Composable
    override fun Dialogs() {
        when (val dialog = viewModel.dialogState.collectAsState().value) {
            is DialogViewState.DialogShowing -> {
                // The dialog payload must be a ProfileDialog; the cast throws for any other type.
                when (val dialogItem = dialog.dialog as ProfileDialog) {
                    is ProfileDialog.Loading -> progressDialog()
                    is ProfileDialog.Info -> {
                        BrandedDialogPrimaryButton(
                            title = stringResource(id = R.string.reset_postpartum_title),
                            content = stringResource(id = R.string.reset_postpartum_description),
                            onPrimaryButtonClicked = { viewModel.dismissDialog() },
                        )
                    }

                    is ProfileDialog.Error -> alertDialog()
                    is ProfileDialog.ResetPostpartum -> {
                        // Shown as a fragment dialog rather than a composable
                        val resetDialog = OviaAlertDialog.Builder()
                            .setTitle(getString(R.string.update_postpartum_title))
                            .setMessage(getString(R.string.update_postpartum_message))
                            .setNegativeText(getString(R.string.cancel))
                            .setPositiveText(getString(R.string.continue_title))
                            .setListener(object : DialogButtonListener {
                                // Cancelling both hides the dialog and calls
                                // onHealthConditionsLoaded, the same pair of calls the cancel
                                // button of CollectCycleInfoDialog makes.
                                override fun onNegativeClick() {
                                    viewModel.dismissDialog()
                                    viewModel.onHealthConditionsLoaded()
                                }

                                override fun onPositiveClick() {
                                    // Opens the postpartum info screen with the reset flag set;
                                    // its result comes back through postpartumLauncher to
                                    // onPostpartumResult.
                                    postpartumLauncher.launch(
                                        BaseFragmentHolderActivity.createIntent(
                                            context,
                                            "PostpartumInfoFragment",
                                            Bundle().apply { putBoolean("reset_postpartum_info", true) }
                                        )
                                    )
                                    // The dialog state is cleared right after launching, so the
                                    // dialog is not shown again when the user returns.
                                    viewModel.dismissDialog()
                                }
                            })
                            .build()
                        // Keyed on dialogItem, so show runs once for each new ResetPostpartum
                        // value rather than on every recomposition, even though the builder above
                        // runs again each time.
                        LaunchedEffect(dialogItem) {
                            resetDialog.show(childFragmentManager)
                        }
                    }
                    is ProfileDialog.CollectCycleInfo -> CollectCycleInfoDialog(dialogItem.goal)
                    is ProfileDialog.TrackingInfo -> {
                        // The order of these four names must match the keys below: index 0 fills
                        // bold_tmc, 1 fills bold_ttc, 2 fills bold_pp and 3 fills bold_mm.
                        val topics = arrayOf(
                            getString(R.string.mycycle),
                            getString(R.string.track_ttc),
                            getString(R.string.postpartum),
                            getString(R.string.menopause)
                        )
                        // Substitutes the four topic names into the details template; the same
                        // topics array then goes to boldText along with the finished text.
                        val details = TextFormatter.of(resources, R.string.tracking_info_details)
                            .put("bold_tmc", topics[0])
                            .put("bold_ttc", topics[1])
                            .put("bold_pp", topics[2])
                            .put("bold_mm", topics[3])
                            .build()
                            .toString()

                        // The only button dismisses the dialog; this dialog changes no profile
                        // data.
                        BrandedDialogSingleSelectionHeader(
                            title = stringResource(R.string.tracking_info_title),
                            description = boldText(details, topics),
                            onPrimaryButtonClicked = { viewModel.dismissDialog() },
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    @Composable
    private fun CollectCycleInfoDialog(goal: FertilityGoal) {
        // Picks the mode text and the title for each goal. For TRACKING_MY_CYCLE the message uses
        // R.string.cycle as its mode and the title is R.string.connect_to_get_started.
        val (modeRes, messageRes) = when (goal) {
            FertilityGoal.TRYING_TO_CONCEIVE -> R.string.conception to R.string.getting_started
            FertilityGoal.MANAGING_MENOPAUSE -> R.string.menopause to R.string.start_to_connect
            FertilityGoal.TRACKING_MY_CYCLE -> R.string.cycle to R.string.connect_to_get_started
            // A POSTPARTUM goal returns early, so nothing is drawn even though the dialog state is
            // still showing.
            FertilityGoal.POSTPARTUM -> return
        }
        // Continue opens MyCycleFragment with the goal's value as arguments and then dismisses.
        // The result goes to onMyCycleResult, which reads the goal back from the result intent.
        AlertDialogWithoutGuidelines(
            message = TextFormatter.of(LocalContext.current.resources, R.string.collect_cycle_info)
                .putOptional("mode", stringResource(id = modeRes))
                .build().toString(),
            positiveText = stringResource(id = R.string.continue_title),
            title = stringResource(id = messageRes),
            negativeText = stringResource(id = R.string.cancel),
            positiveClick = {
                myCycleLauncher.launch(
                    BaseFragmentHolderActivity.createIntent(
                        context,
                        "MyCycleFragment",
                        MyCycleFragment.newArgs(goal.value)
                    )
                )
                viewModel.dismissDialog()
            },
            negativeClick = {
                viewModel.dismissDialog()
                viewModel.onHealthConditionsLoaded()
            }
        )
    }

    @Composable
    override fun ProfileScreen() {
        // Maps each profile view state to one screen. Only the Content variant of a loaded state
        // draws anything; other content variants leave the screen empty.
        when (val state = viewModel.profileState.collectAsState().value) {
            is ProfileViewState.ErrorState -> {
                ErrorScreen(
                    error = ErrorUtils.createError(context = LocalContext.current),
                    retryClicked = { onRetry(state.retryAction as? ProfileRetryAction) }
                )
            }

            is ProfileViewState.Loaded -> {
                when (val content = state.content as ProfileContent) {
                    is ProfileContent.Content -> Content(content.model)

                    else -> Unit
                }
            }

            is ProfileViewState.LoadingState -> FullscreenProgressBar()
        }
    }

    /**
     * Repeats the view model call that failed, using the value stored in the retry action. A null
     * or unrecognised action falls back to getHealthConditionsCount.
     */
    private fun onRetry(retryAction: ProfileRetryAction?) {
        when (val action = retryAction) {
            is ProfileRetryAction.SetGoal -> viewModel.onFertilityGoalClicked(action.value)
            is ProfileRetryAction.SetShowFertility -> {
                viewModel.onShowFertilityContentClicked(
                    action.value
                )
            }

            is ProfileRetryAction.SetTimeTTC -> viewModel.onTimeTTCClicked(action.value)
            else -> viewModel.getHealthConditionsCount()
        }
    }

    @Composable
    private fun Content(model: ProfileContentModel) {
        // The whole profile is one vertically scrolling column, so sections are laid out top to
        // bottom in the order they are called below.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            headerSection(model = model)

            introSection(model = model)

            // Each callback forwards the change to the view model first and then records it with
            // trackScreen; the goal change is tracked through trackGoal.
            GoalManagement(
                goal = model.goal,
                onGoalSelected = {
                    viewModel.onFertilityGoalClicked(it)
                    trackGoal(it)
                },
                showFertilityContent = model.showFertilityContent,
                onShowFertilityContentChecked =
                    {
                        viewModel.onShowFertilityContentClicked(it)
                        trackScreen("Show fertility content")
                    },
                onHelpClicked = {
                    viewModel.onHelpClicked()
                },
                onDismiss = { viewModel.onDismissClicked() },
                timeTTC = model.timeTTC,
                onTimeTTCSelected = {
                    viewModel.onTimeTTCClicked(it)
                    trackScreen("Time trying to conceive")
                },
                birthControlMethod = model.birthControlMethod,
                onBirthControlMethodClick = {
                    openBirthControl(model.birthControlMethod)
                    trackScreen("Birth control method")
                },
                cycleTrackingEnabled = model.cycleTrackingEnabled
            )
            // The postpartum block appears only when the model asks for it and sits between goal
            // management and the cycle section.
            if (model.showPostpartum) {
                PostpartumInfo(model = model)
            }
            MyCycleAndHealth(model)
            healthSection(model)
            cycleSection(model)
            feedbackSection(model)
            FooterSection(model = model.footerModel)
        }
    }

    /**
     * Builds the cycle and health group, followed by the report-loss row and the pregnancy button.
     * Those last two always show, whatever the goal.
     */
    @Composable
    private fun MyCycleAndHealth(model: ProfileContentModel) {
        Column {
            OviaSectionLabel(label = stringResource(R.string.my_cycle_and_health))
            val context = LocalContext.current
            // The cycle rows are hidden only when the goal is POSTPARTUM and trackPeriod is not
            // YES. For example, POSTPARTUM with YES still shows them, and any other goal always
            // does.
            if (model.goal != FertilityGoal.POSTPARTUM || model.trackPeriod == TrackPeriod.YES) {
                // With a NO_PERIOD cycle type only the single cycle row is shown, without the
                // health-condition and pregnancy counts.
                if (model.cycleType == CycleType.NO_PERIOD) {
                    ProfileEntryListItem(
                        title = stringResource(R.string.my_cycle),
                        entryValue = model.cycleType.getLabel(context),
                        onEntryClicked = {
                            BaseFragmentHolderActivity.startWithFragment(
                                this@FertilityProfileFragment.context,
                                "MyCycleFragment"
                            )
                            trackScreen("My cycle")
                        }
                    )
                } else {
                    // The three rows form one clickable section, so a tap anywhere opens
                    // MyCycleFragment rather than each row having its own target.
                    OviaListSection(
                        cells = arrayOf(
                            {
                                ProfileEntryListItem(
                                    title = stringResource(R.string.my_cycle),
                                    entryValue = model.cycleType.getLabel(LocalContext.current)
                                )
                            },
                            {
                                // The plural resource takes the count twice: once to pick the
                                // plural form and once as the format argument.
                                ProfileEntryListItem(
                                    title = stringResource(R.string.profile_health_conditions),
                                    entryValue = pluralStringResource(
                                        id = R.plurals.health_history,
                                        count = model.cycleCount,
                                        formatArgs = arrayOf(model.cycleCount)
                                    )
                                )
                            },
                            {
                                ProfileEntryListItem(
                                    title = stringResource(R.string.pregnancies_losses),
                                    entryValue = pluralStringResource(
                                        id = R.plurals.health_history,
                                        count = model.pregnancyCount,
                                        formatArgs = arrayOf(model.pregnancyCount)
                                    ),
                                    showDivider = false
                                )
                            },
                        ),
                        onSectionClicked = {
                            BaseFragmentHolderActivity.startWithFragment(
                                this@FertilityProfileFragment.context,
                                "MyCycleFragment"
                            )
                            trackScreen("My cycle")
                        }
                    )
                }
            }
            cycleSummary(model)
            // Opens the report-loss screen, tracks it, and sends an engagement event through the
            // feedback library.
            ProfileEntryListItem(
                title = stringResource(R.string.report_loss_title),
                onEntryClicked = {
                    BaseFragmentHolderActivity.startWithFragment(
                        this@FertilityProfileFragment.context,
                        "ReportLossFragment"
                    )
                    trackScreen("Report a loss")
                    Apptentive.engage("PrfRMXT")
                }
            )

            // Opens the pregnancy report screen with padding from the theme, then tracks the tap
            // and sends its own engagement event.
            PrimaryButton(
                text = stringResource(R.string.im_pregnant),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(ThemeDimens.screenPadding),
                onClick = {
                    BaseFragmentHolderActivity.startWithFragment(
                        this@FertilityProfileFragment.context,
                        "ReportPregnancyFragment"
                    )
                    trackScreen("I'm pregnant")
                    Apptentive.engage("PrfRPXT")
                }
            )
        }
    }

    @Composable
    private fun PostpartumInfo(model: ProfileContentModel) {
        // An empty postpartum date shows the not-set text. Otherwise the date is converted from
        // year-month-day to the full month name, two-digit day and year.
        val date = model.postpartumDate.let {
            if (it.isEmpty()) stringResource(R.string.not_set) else {
                DateFormatter.reformat(it, "yyyy-MM-dd", "MMMM dd, yyyy")
            }
        }
        OviaSectionLabel(label = stringResource(R.string.postpartum))
        // A tap anywhere in the section opens PostpartumInfoFragment directly, without the reset
        // flag or a result launcher, so its result is not read here.
        OviaListSection(
            cells = arrayOf(
                {
                    ProfileEntryListItem(
                        title = stringResource(R.string.date_delivery),
                        entryValue = date
                    )
                },
                { ProfileEntryListItem(
                    title = stringResource(R.string.delivery_type),
                    entryValue = model.deliveryType.getLabel(requireContext())
                ) },
                { ProfileEntryListItem(
                    title = stringResource(R.string.track_periods),
                    entryValue = model.trackPeriod.getLabel(requireContext()),
                    showDivider = false
                ) },
            ),
            onSectionClicked = {
                BaseFragmentHolderActivity.startWithFragment(
                    context,
                    "PostpartumInfoFragment"
                )
            },
            showDivider = false
        )
    }

    /**
     * Maps each goal to a readable label for tracking. The when is exhaustive over the four goals,
     * so it needs no else branch.
     */
    private fun trackGoal(it: FertilityGoal) {
        trackScreen(
            when (it) {
                FertilityGoal.TRYING_TO_CONCEIVE -> "trying to conceive"
                FertilityGoal.MANAGING_MENOPAUSE -> "managing menopause"
                FertilityGoal.TRACKING_MY_CYCLE -> "tracking my cycle"
                FertilityGoal.POSTPARTUM -> "postpartum"
            }
        )
    }

    /**
     * Only an OK result whose intent carries a true save flag switches the goal to POSTPARTUM. A
     * cancelled result, missing data or a false flag changes nothing.
     */
    private fun onPostpartumResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Comparing with true turns a null intent into false, so missing data counts as not
            // saved.
            val updated = result.data?.getBooleanExtra("postpartum_save_success", false) == true
            if (updated) viewModel.updateFertilityGoal(FertilityGoal.POSTPARTUM)
        }
    }

    /**
     * Any OK result updates the goal. A null intent or a missing extra both yield -1, which is
     * passed to FertilityGoal.parse as it is.
     */
    private fun onMyCycleResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val goal = result.data?.getIntExtra(
                "arg_mode_on_success",
                -1
            ) ?: -1

            viewModel.updateFertilityGoal(FertilityGoal.parse(goal))
        }
    }


    /**
     * replaceExtras swaps out all of the intent's extras for the factory's bundle. Having no
     * method chooses the withoutMethod arguments, and having any method chooses withMethod.
     */
    private fun openBirthControl(method: BirthControlMethod?) {
        val intent = Intent(context, FentaViaActivity::class.java)
        if (method == null) {
            intent.replaceExtras(FentaViaActivity.ARGS_FACTORY.withoutMethod())
        } else {
            intent.replaceExtras(FentaViaActivity.ARGS_FACTORY.withMethod())
        }
        startActivity(intent)
    }

    companion object
}
