/*
 * Renders a health form with read-only height and weight fields and a save action, driven by two
 * flows on MyHealthViewModel. The state flow chooses between a progress indicator, an error screen
 * and the form. The progress flow carries events that open picker dialogs. Tapping a field asks
 * the view model to emit an event; showDialogs opens the matching picker, and the picker's
 * listener writes the chosen value back into the view model. Saving can start from the button, the
 * error screen's action or the toolbar menu set up in onViewCreated.
 */
package com.dordevan.profile.pregnancy.myhealth

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.profile.ProfileEditStrings
import com.britezo.ovia.model.enums.WeightPickerMode
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import app.ui.setupMenu
import ui.dialog.HeightPickerDialogFragment
import ui.dialog.WeightPickerDialog
import com.britezo.ovia.ui.fragment.settings.common.DataSaved as DataSavedContent

class MyHealthFragment : HiltMyHealthFragment() {

    /**
     * Scoped to this fragment by the viewModels delegate, so the composables and the dialog
     * listeners all talk to one instance.
     */
    private val viewModel: MyHealthViewModel by viewModels()

    @Composable
    override fun ComposableContent() {
        // Both run on every composition; showDialogs draws nothing itself and only reacts to a
        // pending event.
        renderScreen()
        showDialogs()
    }

    @Composable
    private fun renderScreen() {
        val state by viewModel.state.collectAsState()
        when (val stateValue = state) {
            // Empty and Loading show the same indicator.
            UiState.Empty, UiState.Loading -> ProgressIndicator()
            is UiState.Error -> {
                // The error screen's action calls save, the same call made by the button and the
                // menu.
                ErrorScreen(
                    error = ErrorUtils.createErrorContent(LocalContext.current),
                    onAction = { viewModel.save() })
            }

            is UiState.Success<*> -> {
                // The model in both wrappers is cast to MyHealthModel, so the view model must put
                // that type there or the cast throws. Any other data type renders nothing.
                when (val value = stateValue.data) {
                    is ModelContent -> renderContent(value.model as MyHealthModel)
                    is DataSaved -> DataSavedContent(
                        isSuccess = value.isSuccess, activity = requireActivity()
                    ) {
                        // DataSavedContent gets the form as its trailing content, so the form is
                        // still built after a save.
                        renderContent(value.model as MyHealthModel)
                    }
                }
            }
        }
    }

    @Composable
    private fun renderContent(model: MyHealthModel) {
        // Both fields are read-only and formatted from the model's stored value and its units, so
        // a value only changes through the picker that onClick asks the view model to open.
        Column(modifier = Modifier.padding(horizontal = dp12)) {
            textRequiredFields(modifier = Modifier.padding(vertical = dp14))

            //height
            PrimaryTextField(
                value = AppUtils.formatHeight(
                    resources, model.heightValue.value, model.getHeightUnits()
                ),
                label = stringResource(ProfileEditStrings.height),
                readOnly = true,
                trailingIcon = dropdownIcon(false),
                isClickable = true,
                onClick = {
                    viewModel.emitHeight()
                })


            //weight
            PrimaryTextField(
                modifier = Modifier.padding(
                    top = dp14, bottom = dp18
                ),
                value = AppUtils.formatWeight(
                    resources, model.weightValue.value, model.getWeightUnits()
                ),
                label = stringResource(ProfileEditStrings.weight),
                readOnly = true,
                trailingIcon = dropdownIcon(false),
                isClickable = true,
                onClick = {
                    viewModel.emitWeight()
                })

            // The button's own horizontal padding adds to the column's, so it sits further in than
            // the fields.
            PrimaryButton(
                text = stringResource(ProfileEditStrings.save),
                modifier = Modifier
                    .padding(horizontal = dp12)
                    .fillMaxWidth(),
                onClick = { viewModel.save() })

        }
    }

    @Composable
    private fun showDialogs() {
        // Collected as state, so each new event recomposes this function and reaches the when
        // below.
        val event = viewModel.progress.collectAsState()
        when (val eventState = event.value) {
            is ViewEvent.ShowContentEvent<*> -> {
                // Any other payload type is ignored.
                when (val type = eventState.type) {
                    is HeightValue -> {
                        // Seeded with the height carried by the event, so the picker opens at that
                        // value. The listener ignores its second argument.
                        val heightDialog = HeightPickerDialogFragment.newInstance(type.height)
                        heightDialog.setListener { height, _ -> viewModel.setHeightValue(height) }
                        heightDialog.show(parentFragmentManager, "height_picker")
                        // This branch runs during composition, so it runs again on any
                        // recomposition while progress still holds this event; resetProgress is
                        // called right after show.
                        viewModel.resetProgress()
                    }

                    is WeightValue -> {
                        // ADULT mode is always used here, whatever the event holds.
                        val dialog = WeightPickerDialog.create(
                            WeightPickerMode.ADULT, type.weight
                        )
                        // Only the weight in kilograms is forwarded; the display text is dropped.
                        dialog.setListener(object : WeightPickerDialog.OnWeightSelectedListener {
                            override fun onWeightSelected(weightInKg: Float, weightText: String) =
                                viewModel.setWeightValue(weightInKg)
                        })
                        dialog.show(parentFragmentManager, "weight_picker")
                        // Called right after show, as in the height branch.
                        viewModel.resetProgress()
                    }
                }
            }

            else -> {}
        }
    }

    override fun getScreenName(): String = "MyHealthFragment"

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(ProfileEditStrings.my_health)
        // The menu callback saves, matching the Save button.
        requireActivity().setupMenu(this) {
            viewModel.save()
        }
    }
}
