/*
 * Shows a settings screen where each unit category gets a pair of imperial/metric chips, with a
 * save button under the list. onViewCreated sets the title, makes the back button save, creates
 * the view model and starts loading. composeContent reads the view model's uiState and shows a
 * progress indicator, an error screen with retry, or the chip list. Chip taps go to
 * viewModel.onUnitSelected, and both the save button and back go to viewModel.save. A saved result
 * is wrapped in showDataSaved and schedules BaseSettingsWorker. viewModel is lateinit and must be
 * assigned by initViewModel before any of these calls read it.
 */
package com.britezo.ovia.ui.fragment.settings.units

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.ViewModelProvider
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.progressIndicator
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.fragment.settings.common.showDataSaved
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.MutableInputWrapper
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputLoaded
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputSaved
import navigation.requireBackButton
import resources.R

open class UnitsFragment : BaseUnitsFragment() {

    companion object {}

    /**
     * Assigned only in initViewModel. Reading it earlier throws
     * UninitializedPropertyAccessException, so anything that touches it must run after
     * onViewCreated has reached initViewModel.
     */
    protected lateinit var viewModel: UnitsViewModel

    /**
     * Draws one row per input in model.inputs, in list order, followed by a full-width save
     * button. An empty inputs list leaves only the button.
     */
    @Composable
    private fun renderUnitList(
        model: SettingsInputModel
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = ThemeDimens.screenHorizontalPadding)
                .background(ThemeColors.background),
        ) {
            // The cast is unchecked because of generic erasure, so it assumes every input in this
            // model holds a Units value.
            model.inputs.forEach { wrapper ->
                renderUnitRow(
                    wrapper as MutableInputWrapper<Units>,
                )
            }

            PrimaryButton(
                text = stringResource(R.string.save),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = ThemeDimens.buttonHorizontalPadding,
                        vertical = ThemeDimens.buttonVerticalPadding
                    ),
                onClick = { viewModel.save() }
            )
        }
    }

    @Composable
    private fun renderUnitRow(
        wrapper: MutableInputWrapper<Units>
    ) {
        // In each row the selected chip is also the disabled one. Its fill therefore comes from
        // disabledSelectedContainerColor, not selectedContainerColor. The labels set their own
        // text colour, which takes the place of these label colours.
        val chipColors = FilterChipDefaults.filterChipColors(
            containerColor = ThemeColors.background,
            labelColor = ThemeColors.accent,
            disabledContainerColor = ThemeColors.accent.copy(alpha = 1f),
            disabledLabelColor = ThemeColors.accent,
            selectedContainerColor = ThemeColors.accent,
            disabledSelectedContainerColor = ThemeColors.accent,
            selectedLabelColor = ThemeColors.background,
        )
        // Throws ClassCastException if an input's data is not UnitsWrapperData. The title, labels
        // and descriptions all come from its resource IDs.
        val wrapperData = wrapper.data as UnitsWrapperData
        val header = stringResource(wrapperData.titleRes)
        val selectedUnit = wrapper.value
        // Keyed on selectedUnit, so the flag is rebuilt whenever the wrapper's value changes.
        // Anything other than IMPERIAL counts as metric. For example, METRIC gives false, so the
        // metric chip is selected and disabled while imperial stays tappable.
        val isImperialSelected by remember(selectedUnit) {
            mutableStateOf(selectedUnit == Units.IMPERIAL)
        }
        Column(
            modifier = Modifier
                .padding(vertical = ThemeDimens.rowVerticalPadding),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = header,
                modifier = Modifier
                    .padding(vertical = ThemeDimens.textPadding)
                    .semantics {
                        // Screen readers hear the header followed by an extra string, while
                        // sighted users see only the header.
                        contentDescription = "$header, ${getString(R.string.for_screen_reader)}"
                    },
                color = BrandedTheme.colors.primaryColor,
                fontWeight = FontWeight.Bold,
            )

            // Marks the two chips as one selectable group for accessibility services.
            Row(
                modifier = Modifier.selectableGroup(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The chip is disabled while it is selected, so tapping the current choice cannot
                // call onUnitSelected again. Only the other option sends an update. weight(1f) on
                // both chips splits the row width evenly.
                FilterChip(
                    selected = isImperialSelected,
                    enabled = !isImperialSelected,
                    onClick = {
                        viewModel.onUnitSelected(
                            wrapper,
                            Units.IMPERIAL
                        )
                    },
                    label = {
                        Text(
                            text = stringResource(wrapperData.imperialLabelRes),
                            modifier = Modifier
                                .fillMaxSize()
                                .background(ThemeColors.labelBackground)
                                .padding(ThemeDimens.textPadding)
                                .semantics {
                                    // Gives the chip its own spoken description in place of the
                                    // visible label text.
                                    contentDescription = getString(
                                        wrapperData.imperialDescriptionRes
                                    )
                                },
                            color = if (isImperialSelected)
                                ThemeColors.background
                            else
                                ThemeColors.accent,
                            fontSize = ThemeDimens.labelTextSize,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppTypography.fontFamily(),
                            textAlign = TextAlign.Center
                        )
                    },
                    modifier = Modifier.weight(1f),
                    // Rounded on the outer (left) side only
                    shape = RoundedCornerShape(
                        topStart = ThemeDimens.outerCornerRadius,
                        topEnd = ThemeDimens.innerCornerRadius,
                        bottomEnd = ThemeDimens.innerCornerRadius,
                        bottomStart = ThemeDimens.outerCornerRadius
                    ),
                    colors = chipColors,
                    border = BorderStroke(ThemeDimens.borderWidth, ThemeColors.accent)
                )

                // Mirrors the imperial chip with the flags inverted, so exactly one of the two is
                // selected and disabled at any time.
                FilterChip(
                    selected = !isImperialSelected,
                    enabled = isImperialSelected,
                    onClick = { viewModel.onUnitSelected(wrapper, Units.METRIC) },
                    label = {
                        Text(
                            text = stringResource(wrapperData.metricLabelRes),
                            modifier = Modifier
                                .fillMaxSize()
                                .background(ThemeColors.labelBackground)
                                .padding(ThemeDimens.textPadding)
                                .semantics {
                                    contentDescription = getString(
                                        wrapperData.metricDescriptionRes
                                    )
                                },
                            color = if (!isImperialSelected)
                                ThemeColors.background
                            else
                                ThemeColors.accent,
                            fontSize = ThemeDimens.labelTextSize,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppTypography.fontFamily(),
                            textAlign = TextAlign.Center
                        )
                    },
                    modifier = Modifier.weight(1f),
                    // Rounded on the outer (right) side only
                    shape = RoundedCornerShape(
                        topStart = ThemeDimens.innerCornerRadius,
                        topEnd = ThemeDimens.outerCornerRadius,
                        bottomEnd = ThemeDimens.outerCornerRadius,
                        bottomStart = ThemeDimens.innerCornerRadius
                    ),
                    colors = chipColors,
                    border = BorderStroke(ThemeDimens.borderWidth, ThemeColors.accent)
                )
            }
        }
    }

    /**
     * collectAsState subscribes to uiState and recomposes on every emission. Each state picks a
     * whole screen, and unlisted states draw nothing.
     */
    @Composable
    private fun renderUnitsScreen() {
        val dataState = viewModel.uiState.collectAsState().value

        when (dataState) {
            is UiState.Success -> {
                // Both SettingsInputSaved and SettingsInputLoaded carry the same inner model, so
                // the list is drawn in either case. Other data types draw nothing.
                when (val model = dataState.data) {
                    is SettingsInputSaved -> {
                        // The list stays visible inside showDataSaved, and model.isSaved is passed
                        // on as isFinish.
                        showDataSaved(
                            isFinish = model.isSaved,
                            activity = requireActivity(),
                            resultLayout = {
                                renderUnitList(model.model)
                            }
                        )

                        // Keyed on the model, so the worker is scheduled once for each distinct
                        // saved result and not on every recomposition. A result with isSaved false
                        // schedules nothing.
                        LaunchedEffect(model) {
                            if (model.isSaved) {
                                BaseSettingsWorker.scheduleWork(requireContext())
                            }
                        }
                    }

                    is SettingsInputLoaded -> {
                        // The first load lands here, showing the editable list without any saved
                        // feedback.
                        renderUnitList(model.model)
                    }

                    else -> {}
                }
            }

            is UiState.Error -> {
                // Retry reloads the data with loadData.
                val message = ErrorUtils.getErrorMessage(LocalContext.current)
                // The message comes from ErrorUtils using the current context and does not depend
                // on which error happened.
                ErrorScreen(
                    errorMessage = message,
                    onRetry = {
                        viewModel.loadData()
                    }
                )
            }

            is UiState.Loading -> {
                // Shown while loading, including after a retry from the error screen.
                progressIndicator()
            }

            else -> {}
        }
    }

    @Composable
    override fun composeContent() {
        renderUnitsScreen()
    }

    /**
     * Returns a fixed name that does not change when a subclass overrides other members.
     */
    override fun getScreenName(): String = "UnitsFragment"

    /**
     * The call order matters. The title and the back handler are set first, then the view model is
     * created, then loading starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.account_options_particle_units)
        // The lambda reads viewModel only when back is pressed. Registering it before
        // initViewModel is therefore fine, as long as back is not triggered in between.
        requireActivity().requireBackButton(fragment = this) {
            viewModel.save()
        }
        // Must come before loadData, which would otherwise read the uninitialized lateinit
        // property.
        initViewModel()
        viewModel.loadData()
    }

    /**
     * ViewModelProvider(this) scopes the instance to this fragment, so it is reused across
     * configuration changes. Subclasses may override this to assign a different UnitsViewModel.
     */
    protected open fun initViewModel() {
        viewModel = ViewModelProvider(this)[UnitsViewModel::class.java]
    }
}
