/*
 * Shows a scrollable pregnancy profile in Compose, driven by the states of a fragment-scoped
 * ProfileViewModel. ProfileScreen collects the view model's UI state and picks an error screen
 * with retry, a progress indicator, or the section list built by Content, while Dialogs collects
 * the dialog state on its own. Tappable rows and groups open a screen by name through
 * BaseFragmentHolderActivity and then log a screen event, and two of them also send an Apptentive
 * engagement event. The sections all read from the one ProfileFormState handed to Content, so a
 * new form state redraws every section.
 */
package com.dordevan.pregnancy.ui.fragment.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import apptentive.com.android.feedback.Apptentive
import com.dordevan.branding.theme.defaultPadding
import com.dordevan.duedate.ui.DueDateFragment
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.SectionHeader
import com.britezo.ovia.domain.extensions.formatLabel
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.settings.common.SettingsGroup
import com.britezo.ovia.ui.fragment.settings.common.SettingsItem
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.MeasurementLabels
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.ProfileViewState
import resources.Strings

class PregnancyProfileFragment : ComposeScreenFragment<ProfileFormState>() {
    /**
     * Created lazily on first access through viewModels(), so it is scoped to this fragment and
     * survives configuration changes; getViewModel returns this same instance.
     */
    private val viewModelDelegate: ProfileViewModel by viewModels()

    @Composable
    private fun Content(model: ProfileFormState) {
        // Sections stack top to bottom in this order, and the column scrolls vertically because
        // together they can exceed the screen height.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            ProfileHeader(model)
            PersonalDetails(model)
            MyHealth(model)
            MyBaby(model)
            PreferencesSection(model)
            PrivacySection(model)
            HelpSection(model)
            AccountSection(model.account)
        }
    }

    @Composable
    private fun MyBaby(model: ProfileFormState) {
        Column {
            SectionHeader(stringResource(Strings.my_baby))

            // Tapping opens the due date screen; its argument is true only when a due date string
            // is present, so an empty dueDate passes false.
            SettingsItem(
                title = stringResource(Strings.due_date),
                subtitle = model.dueDate,
                onClick = {
                    BaseFragmentHolderActivity.startFragmentWithArguments(
                        context,
                        "DueDateFragment",
                        DueDateFragment.createArguments(model.dueDate.isNotEmpty())
                    )
                    logScreenEvent("Due date/weeks pregnant")
                }
            )


            // The three baby rows share the group's single onClick, so tapping any of them opens
            // "MyBabyFragment" and logs "My baby".
            SettingsGroup(
                items = arrayOf(
                    {
                        // The babies count and gender labels are resolved with requireContext(),
                        // which throws if the fragment is not attached, and then passed through
                        // formatLabel.
                        SettingsItem(
                            title = stringResource(Strings.number_of_babies),
                            subtitle = model.babiesCount.getLabel(requireContext()).formatLabel()
                        )
                    },
                    {
                        SettingsItem(
                            title = stringResource(Strings.baby_name),
                            subtitle = model.babyName,
                        )
                    },
                    {
                        SettingsItem(
                            title = stringResource(Strings.baby_gender),
                            subtitle = model.babyGender.getLabel(requireContext()).formatLabel(),
                            showDivider = false,
                        )
                    }

                ),
                onClick = {
                    BaseFragmentHolderActivity.startFragment(
                        requireContext(),
                        "MyBabyFragment"
                    )
                    logScreenEvent("My baby")
                },
                showDivider = false,
            )
        }
    }

    @Composable
    private fun MyHealth(model: ProfileFormState) {
        Column {
            SectionHeader(stringResource(Strings.my_health))
            // Height and weight subtitles are built from each value together with its unit, so the
            // text follows model.heightUnit and model.weightUnit.
            SettingsGroup(
                items = arrayOf(
                    {
                        SettingsItem(
                            title = stringResource(Strings.height),
                            subtitle = MeasurementLabels.getHeightLabel(resources, model.height, model.heightUnit)
                        )
                    },
                    {
                        SettingsItem(
                            title = stringResource(Strings.weight),
                            subtitle = MeasurementLabels.getWeightLabel(resources, model.weight, model.weightUnit),
                            showDivider = false
                        )
                    }
                ),
                onClick = {
                    BaseFragmentHolderActivity.startFragment(
                        requireContext(),
                        "MyHealthFragment"
                    )
                    logScreenEvent("My health")
                },
            )
            HealthDetails(model)

            // This row starts the screen first, then logs the screen event, then sends an
            // Apptentive engagement event.
            SettingsItem(
                title = stringResource(Strings.report_a_loss),
                onClick = {
                    BaseFragmentHolderActivity.startFragment(
                        context,
                        "ReportLossFragment"
                    )
                    logScreenEvent("Report a loss")
                    Apptentive.engage("PrfRMXT")
                }
            )

            // On click it starts the report-birth screen by name, logs "Report Birth" and engages
            // Apptentive, in that order.
            PrimaryButton(
                text = stringResource(Strings.report_birth),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(defaultPadding),
                onClick = {
                    BaseFragmentHolderActivity.startFragment(
                        context,
                        "CyvaLorFragment"
                    )
                    logScreenEvent("Report Birth")
                    Apptentive.engage("PrfRBXT")
                },
            )
        }
    }

    @Composable
    override fun ProfileScreen() {
        // Each new uiState value triggers recomposition, which re-runs the when below.
        val viewState = getViewModel().uiState.collectAsState().value
        when (viewState) {
            is ProfileViewState.ErrorState ->
                ErrorScreen(ErrorUtils.getDefaultError(LocalContext.current)) {
                    // Retry is handed to the view model, and the screen changes once it emits a
                    // new state.
                    getViewModel().retry()
                }

            is ProfileViewState.Loaded<*> -> {
                // Loaded content must be a ProfileContent or this cast throws ClassCastException;
                // content that is not ProfileContent.Form draws nothing.
                val state = viewState.content as ProfileContent
                if (state is ProfileContent.Form) {
                    this@PregnancyProfileFragment.Content(model = state.formState)
                }
            }

            // Any state not matched above falls to the empty else branch and draws nothing.
            ProfileViewState.LoadingState -> ProgressIndicator()
            else -> {}
        }
    }

    override fun getViewModel(): ProfileViewModel = viewModelDelegate

    @Composable
    override fun Dialogs() {
        // Dialog state is collected apart from uiState, so whether a dialog shows does not depend
        // on the screen state.
        val viewState = getViewModel().dialogState.collectAsState().value
        if (viewState is DialogViewState.DialogShowing) {
            // Only a showing dialog is rendered; its payload must be a ProfileDialog or this cast
            // throws, and each of the two subtypes maps to its own composable.
            val dialogState = viewState.dialog as ProfileDialog
            when (dialogState) {
                is ProfileDialog.ProfileDialogOne -> ProfileDialogOneContent()
                is ProfileDialog.ProfileDialogTwo -> ProfileDialogTwoContent()
            }
        }
    }
}
