/*
 * Draws the profile screen in Compose from two view model flows: screenState picks a spinner, an
 * error screen with a retry, or the loaded profile sections, and dialogState picks which profile
 * dialog, if any, is drawn on top. Each edit made on the screen calls a view model setter first
 * and then logs a screen-tracking label, and some actions also fire an Apptentive event.
 * Navigation either opens a named fragment through BaseFragmentHolderActivity or starts
 * FentaViaActivity for birth control. When an update fails, the error state can carry a
 * ProfileRetryAction, so the retry button repeats that same setter with the same value.
 */
package com.britezo.fertility.ui.fragments.profile

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import apptentive.com.android.feedback.Apptentive
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.branding.theme.defaultPadding
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.heading
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.CycleType
import com.britezo.fertility.model.enums.FertilityGoal
import com.britezo.fertility.ui.activities.FentaViaActivity
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.settings.common.SettingsGroup
import com.britezo.ovia.ui.fragment.settings.common.SettingsItem
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState

/**
 * Supplies the viewModel property and the two composable hooks, renderProfileScreen and
 * renderDialogs, that ProfileFragmentBase declares as overridable.
 */
class ProfileFragment : ProfileFragmentBase() {
    /**
     * The viewModels() delegate creates the view model lazily and scopes it to this fragment, so
     * it outlives recompositions and configuration changes.
     */
    override val viewModel: ProfileViewModel by viewModels()

    @Composable
    override fun renderProfileScreen() {
        // collectAsState makes this composable recompose on each new screenState emission, and the
        // when statement branches on the value current at that moment.
        when (val state = viewModel.screenState.collectAsState().value) {
            is ScreenState.Error -> {
                // The safe cast yields null for any other error type, and null falls through to
                // the else branch, which reloads the health conditions count.
                val retryType = state.error as? ProfileRetryAction
                // Repeats the update that failed, otherwise reloads the health conditions count
                val reloadFunction: () -> Unit = when (retryType) {
                    is ProfileRetryAction.TimeTtcUpdate -> {
                        { viewModel.setTimeTtc(retryType.timeTtc) }
                    }

                    is ProfileRetryAction.ShowFertilityContentUpdate -> {
                        { viewModel.setShowFertilityContent(retryType.showFertilityContent) }
                    }

                    is ProfileRetryAction.GoalUpdate -> {
                        { viewModel.setGoal(retryType.goal) }
                    }

                    else -> viewModel::getHealthConditionsCount
                }
                // The message comes from the generic ErrorUtils text whichever action failed, and
                // only the retry behaviour differs between the cases.
                ErrorScreen(
                    errorMessage = ErrorUtils.getErrorMessage(LocalContext.current),
                    onClick = reloadFunction
                )
            }

            ScreenState.Loading -> {
                ProgressIndicator()
            }

            is ScreenState.Content<*> -> {
                // This cast assumes Content always wraps a ProfileContent, and a ProfileContent
                // that is not Loaded draws nothing at all.
                val content = state.content as ProfileContent
                if (content is ProfileContent.Loaded) {
                    renderContent(content.state)
                }
            }

            else -> {}
        }
    }

    @Composable
    private fun renderContent(data: ProfileState) {
        // All sections share one vertically scrolling column, so they appear top to bottom in the
        // order they are called below.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            renderProfileHeader(data)

            renderProfileSummary(data)

            // The arguments are positional, so their order must match GoalManagement's parameter
            // list. Each callback updates the view model before it logs anything.
            GoalManagement(
                data.goal,
                { fertilityGoal ->
                    viewModel.setGoal(fertilityGoal)

                    // This logs a label that depends on the chosen goal, plus one Apptentive event
                    // that is the same for every goal.
                    recordFertilityGoal(fertilityGoal)
                },
                data.showFertilityContent,
                { showFertility ->
                    viewModel.setShowFertilityContent(showFertility)

                    trackScreen("Show fertility content")
                },
                {
                    // Dismissing goes through the view model, and the view model's dialogState
                    // then stops showing the fertility content dialog.
                    viewModel.dismissFertilityContentDialog()
                },
                data.timeTtc,
                { ttc ->
                    viewModel.setTimeTtc(ttc)

                    trackScreen("Time trying to conceive")
                },
                data.birthControl,
                {
                    // The current method is passed in, so a null birthControl opens
                    // FentaViaActivity in add mode and a non-null one opens it in edit mode.
                    openBirthControlActivity(data.birthControl)

                    trackScreen("Birth control method")
                },
                data.birthControlEnabled
            )

            renderMyCycleAndHealth(data)

            renderTimeTtcSection(data)

            renderBirthControlSection(data)

            renderPregnancySection(data)

            renderHealthConditions(data.healthConditions)
        }
    }

    @Composable
    private fun renderMyCycleAndHealth(data: ProfileState) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            heading(text = stringResource(R.string.my_cycle_and_health))

            // With NO_PERIOD only the cycle type row is shown, without the cycle and period
            // lengths. Both branches open MyCycleFragment with the same tracking label.
            if (data.cycleType == CycleType.NO_PERIOD) {
                SettingsItem(
                    text = stringResource(R.string.cycle_type),
                    onClick = {
                        BaseFragmentHolderActivity.startFragment(context, "MyCycleFragment")

                        trackScreen("My cycle")
                    },
                    value = data.cycleType.getLabel(LocalContext.current)
                )
            } else {
                // The three rows share the group's single onClick, and only the last row turns off
                // its divider.
                SettingsGroup(
                    views = arrayOf(
                        {
                            SettingsItem(
                                text = stringResource(R.string.cycle_type),
                                value = data.cycleType.getLabel(LocalContext.current)
                            )
                        },
                        {
                            // The length is passed twice: first as the quantity that picks the
                            // plural form, then as the format argument. For example, 28 selects
                            // the form used for 28 and fills in 28.
                            SettingsItem(
                                text = stringResource(R.string.full_cycle_length),
                                value = pluralStringResource(
                                    R.plurals.days_num,
                                    data.fullCycleLength,
                                    data.fullCycleLength
                                )
                            )
                        },
                        {
                            SettingsItem(
                                text = stringResource(R.string.period_length),
                                value = pluralStringResource(
                                    R.plurals.days_num,
                                    data.periodLength,
                                    data.periodLength
                                ),
                                showDivider = false
                            )
                        }
                    ),
                    onClick = {
                        BaseFragmentHolderActivity.startFragment(context, "MyCycleFragment")

                        trackScreen("My cycle")
                    }
                )
            }

            renderCycleOptions(data)

            // Opens ReportLossFragment, logs a tracking label and engages an Apptentive event, in
            // that order.
            SettingsItem(
                text = stringResource(R.string.report_a_loss),
                onClick = {
                    BaseFragmentHolderActivity.startFragment(context, "ReportLossFragment")

                    trackScreen("Report a loss")

                    Apptentive.engage("PrfRMXT")
                }
            )

            // Takes the full width minus the default padding, and follows the same open, track and
            // engage pattern as the report-a-loss row above.
            PrimaryButton(
                onClick = {
                    BaseFragmentHolderActivity.startFragment(context, "ReportPregnancyFragment")

                    trackScreen("I'm pregnant")

                    Apptentive.engage("PrfRPXT")
                },
                text = stringResource(R.string.im_pregnant),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(defaultPadding)
            )
        }
    }

    /**
     * Maps each of the three goal values to its own tracking label. Apptentive.engage runs for
     * every goal, after the label has been logged.
     */
    private fun recordFertilityGoal(fertilityGoal: FertilityGoal) {
        when (fertilityGoal) {
            FertilityGoal.TRYING_TO_CONCEIVE -> trackScreen("trying to conceive")
            FertilityGoal.MANAGING_MENOPAUSE -> trackScreen("managing menopause")
            FertilityGoal.TRACKING_MY_CYCLE -> trackScreen("tracking my cycle")
        }

        Apptentive.engage("WYGCompletedInProfile")
    }

    private fun openBirthControlActivity(birthControlMethod: BirthControlMethod?) {
        // The Intent is built from the fragment's context, which is null once the fragment is
        // detached, so this must only run while the fragment is attached.
        val intent = Intent(context, FentaViaActivity::class.java)

        if (birthControlMethod == null) {
            // replaceExtras discards any extras already on the Intent and uses only the add or
            // edit bundle from FentaViaActivity.
            intent.replaceExtras(FentaViaActivity.createAddExtras())
        } else {
            intent.replaceExtras(FentaViaActivity.createEditExtras())
        }

        startActivity(intent)
    }

    @Composable
    override fun renderDialogs() {
        // This is collected separately from screenState, so dialogs draw and dismiss without
        // changing which screen content is shown.
        val dialogState = viewModel.dialogState.collectAsState().value

        when (dialogState) {
            is DialogState.Shown -> {
                // The cast assumes that every Shown dialog is a ProfileDialog. Any state other
                // than Shown draws no dialog.
                when (dialogState.dialog as ProfileDialog) {
                    is ProfileDialog.GoalPicker -> {
                        renderGoalPickerDialog()
                    }

                    is ProfileDialog.ShowFertilityContent -> {
                        // Only onCancel is wired here, and it clears the dialog through the same
                        // view model call used by the GoalManagement callback.
                        BrandedDialog(
                            title = stringResource(R.string.show_fertility_content),
                            text = stringResource(R.string.show_fertility_content_dialog_text),
                            onCancel = {
                                viewModel.dismissFertilityContentDialog()
                            }
                        )
                    }

                    is ProfileDialog.TimeTTC -> {
                        renderTimeTtcDialog()
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    companion object {
    }
}
