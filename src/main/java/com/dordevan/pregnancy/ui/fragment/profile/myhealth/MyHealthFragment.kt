/*
 * Shows a health-profile form where weight and height are picked from dialogs rather than typed,
 * drawn in Compose from the view model's state. MyHealthScreen turns the profile state into an
 * error screen, a spinner or the form. Tapping or focusing a field asks the view model to emit a
 * dialog state; Dialogs collects it, shows the matching picker on the parent fragment manager and
 * then clears it. A picked value goes back through onHeightSelected or onWeightSelected to the
 * view model's setters. The Done button, the error screen's action and the activity back press all
 * end in onDone.
 */
package com.dordevan.pregnancy.ui.fragment.profile.myhealth

import android.view.View
import android.os.Bundle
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
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.VerticalSpacer
import com.dordevan.branding.theme.views.dropdownTrailingIcon
import com.britezo.ovia.ui.dialogs.HeightPickerDialog
import com.britezo.ovia.ui.dialogs.WeightPickerDialog
import com.britezo.ovia.ui.dialogs.WeightPickerMode
import com.britezo.ovia.ui.fragment.settings.common.SettingsViews
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.MeasurementLabels
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelInputType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputErrorType
import com.britezo.ovia.viewmodel.DialogViewState.DialogShowing
import com.britezo.ovia.viewmodel.ProfileViewState.ErrorState
import com.britezo.ovia.viewmodel.ProfileViewState.LoadingState
import com.britezo.ovia.viewmodel.ProfileViewState.Loaded
import dagger.hilt.android.AndroidEntryPoint
import res.R
import backpress.ActivityBackHandler

@AndroidEntryPoint
class MyHealthFragment : BaseProfileFragment() {
    /**
     * Fragment tags under which each picker is added to parentFragmentManager, so the two dialogs
     * are told apart there.
     */
    companion object {
        private const val WEIGHT_DIALOG_TAG = "weight_picker"
        private const val HEIGHT_DIALOG_TAG = "height_picker"
    }

    private val viewModelDelegate: MyHealthViewModel by viewModels()
    private val viewModel: MyHealthViewModel
        get() = viewModelDelegate

    @Composable
    private fun Content(myHealthModel: MyHealthModel) {
        Column(
            modifier = Modifier.padding(
                horizontal = ThemeDimens.screenPadding
            )
        ) {
            VerticalSpacer(
                modifier = Modifier.padding(vertical = ThemeDimens.spacing)
            )
            // Both the trailing icon's click and the onFocusChange callback call emitWeightState,
            // so the picker can be opened from either one.
            PrimaryTextField(
                value = MeasurementLabels.formatWeight(
                    resources,
                    myHealthModel.weight.value.toFloat(),
                    myHealthModel.weightUnit
                ),
                label = stringResource(R.string.weight),
                scrollToOnFocus = true,
                enabled = false,
                trailingIcon = dropdownTrailingIcon(
                    expanded = false,
                    onClick = { viewModel.emitWeightState() }
                ),
                forceHovered = true,
                onFocusChange = { viewModel.emitWeightState() },
            )
            // Mirrors the weight field but routes to emitHeightState, and adds top and bottom
            // padding to separate it from the weight field and the button.
            PrimaryTextField(
                value = MeasurementLabels.formatHeight(
                    resources,
                    myHealthModel.height.value.toFloat(),
                    myHealthModel.heightUnit
                ),
                label = stringResource(R.string.height),
                modifier = Modifier.padding(
                    top = ThemeDimens.spacing,
                    bottom = ThemeDimens.bottomSpacing
                ),
                scrollToOnFocus = true,
                enabled = false,
                trailingIcon = dropdownTrailingIcon(
                    expanded = false,
                    onClick = { viewModel.emitHeightState() }
                ),
                forceHovered = true,
                onFocusChange = { viewModel.emitHeightState() },
            )
            // No checks are made here; saving or leaving is left to the view model's onDone.
            PrimaryButton(
                label = stringResource(R.string.done),
                modifier = Modifier
                    .padding(
                        horizontal = ThemeDimens.screenPadding
                    )
                    .fillMaxWidth(),
                onClick = { viewModel.onDone() }
            )
        }
    }

    @Composable
    @Suppress("CyclomaticComplexMethod")
    private fun Dialogs() {
        // Dialogs recomposes whenever dialogState changes, and the when below runs its show call
        // on each pass while the state is DialogShowing.
        val dialogState by viewModel.dialogState.collectAsState()
        when (val dialogShowing = dialogState) {
            is DialogShowing -> when (val content = dialogShowing.content) {
                is HeightContent -> {
                    // The picker is seeded with the value carried in the dialog content, so it
                    // opens at the current height.
                    HeightPickerDialog.newInstance(content.value)
                        .apply {
                            setOnHeightSelected { height, formatted ->
                                onHeightSelected(
                                    height,
                                    formatted
                                )
                            }
                        }
                        .show(parentFragmentManager, HEIGHT_DIALOG_TAG)
                    // Consume the event so the picker is shown only once
                    viewModel.clearDialog()
                }
                is WeightContent -> {
                    // The weight picker is opened in ADULT mode and seeded the same way with the
                    // current weight.
                    WeightPickerDialog.newInstance(
                        WeightPickerMode.ADULT,
                        content.value
                    )
                        .apply {
                            setOnWeightSelected { weight, formatted ->
                                onWeightSelected(
                                    weight,
                                    formatted
                                )
                            }
                        }
                        .show(parentFragmentManager, WEIGHT_DIALOG_TAG)
                    // Cleared right after showing, for the same reason as in the height branch.
                    viewModel.clearDialog()
                }
                else -> {
                }
            }

            else -> {}
        }
    }

    /**
     * Returns the simple class name, here "MyHealthFragment".
     */
    override fun getScreenName(): String {
        return MyHealthFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is set from a string resource each time the view is created.
        activity?.setTitle(R.string.my_health)
        // The back press goes to the same onDone as the Done button, so both ways of leaving the
        // screen behave alike.
        ActivityBackHandler.register(requireActivity(), this) { viewModel.onDone() }
    }

    @Composable
    override fun ComposableContent() {
        MyHealthScreen()
        Dialogs()
    }

    @Composable
    private fun MyHealthScreen() {
        // Collected as Compose state, so each change in profileState recomposes this screen.
        val state by viewModel.profileState.collectAsState()

        when (val currentState = state) {
            is ErrorState -> {
                ErrorScreen(
                    message = ErrorUtils.getMessage(LocalContext.current)
                ) { viewModel.onDone() }
            }
            LoadingState -> ProgressIndicator()
            is Loaded -> {
                // Both branches cast the model to MyHealthModel, so they need the view model to
                // put only that type in Loaded. Any other model fails the cast at runtime.
                when (val inputType = currentState.type) {
                    is ModelInputType -> Content(
                        myHealthModel = inputType.model as MyHealthModel,
                    )
                    is SettingsInputErrorType -> SettingsViews(
                        hasSave = inputType.hasError,
                        activity = requireActivity(),
                        content = {
                            Content(
                                myHealthModel = (inputType.model as MyHealthModel),
                            )
                        },
                    )
                    else -> Unit
                }
            }
            else -> {}
        }
    }

    /**
     * Only the numeric height is passed on. The field's label is then rebuilt from the model by
     * MeasurementLabels, not from the picker's formatted text.
     */
    private fun onHeightSelected(height: Float, formatted: String) {
        viewModel.setHeight(height)
    }

    /**
     * As with height, only the numeric weight reaches the view model.
     */
    private fun onWeightSelected(weight: Float, formatted: String) {
        viewModel.setWeight(weight)
    }
}
