/*
 * A settings screen built with Compose that lets the user choose imperial or metric for each units
 * setting held by the view model. onViewCreated sets the title and the menu save action, creates
 * the view model and calls refresh, while UnitsScreen collects the view model's state and shows a
 * spinner, an error screen or the form. Content draws one UnitRow per wrapper plus a save button.
 * Chip clicks only report the choice through updateWrapper, so the form changes when new state
 * comes back. A successful save schedules background settings work.
 */
package app.settings.units

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModelProvider
import com.britezo.ovia.utils.error.ErrorUtils.createErrorContent as createErrorState
import app.settings.views.DataSaved as showDataSaved
import app.resources.StringRes
import app.ui.setupMenu
import coverage.ErrorScreen
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem as MutableInputWrapper
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import com.britezo.ovia.ui.fragment.settings.units.UnitsViewModel as UnitsSettingsViewModel
import com.britezo.ovia.ui.fragment.settings.units.UnitsWrapperData
import com.britezo.ovia.viewmodel.UiState
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.selection.selectableGroup

open class UnitsFragment : BaseComposeFragment() {

    /**
     * Assigned only in initViewModel, so any read before onViewCreated reaches that call throws
     * UninitializedPropertyAccessException; subclasses can override initViewModel to supply
     * another instance.
     */
    protected lateinit var viewModel: UnitsSettingsViewModel

    @Composable
    private fun UnitsScreen() {
        // collectAsState without an initial value needs a StateFlow, and each new emission
        // recomposes this screen and takes the matching branch below.
        val state = viewModel.state.collectAsState().value
        when (state) {
            is UiState.Error -> {
                val context = LocalContext.current
                // The retry action of the error screen calls save again rather than refresh.
                ErrorScreen(createErrorState(context)) { viewModel.save() }
            }

            is UiState.Empty, UiState.Loading -> ProgressIndicator()

            is UiState.Success<*> -> {
                // Success data is star-typed, so this when picks the branch by runtime type, and
                // any data that is neither ModelContent nor DataSaved draws nothing.
                when (val data = state.data) {
                    is ModelContent -> Content(data.model)
                    is DataSaved -> {
                        // The form is still drawn inside the saved-result wrapper, so the user
                        // keeps seeing their values along with the success or failure result.
                        showDataSaved(data.isSuccess, requireActivity()) {
                            Content(data.model)
                        }

                        if (data.isSuccess) {
                            // Keyed on data, so the work is scheduled when this DataSaved value
                            // first enters composition and again only when the key changes, not on
                            // every recomposition.
                            LaunchedEffect(data) {
                                BaseSettingsWorker.scheduleWork(requireContext())
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Content(model: SettingsInputModel) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = ThemeDimens.dp12)
                .background(ThemeColors.color75),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every wrapper of this screen holds a units choice
            model.wrappers.forEach { UnitRow(it as MutableInputWrapper<Units>) }
            // Runs the same save as the menu action and the error retry, sending the wrapper
            // values the view model currently holds.
            PrimaryButton(
                text = stringResource(StringRes.unitsButton),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = ThemeDimens.dp9, vertical = ThemeDimens.dp50)
            ) { viewModel.save() }
        }
    }

    @Composable
    private fun UnitRow(item: MutableInputWrapper<Units>) {
        // The cast assumes every wrapper's extra is UnitsWrapperData, and any other type throws
        // ClassCastException.
        val data = item.extra as UnitsWrapperData
        val title = stringResource(data.title)
        // This state is never written in this method, so it only mirrors keyValue, and keying on
        // the ordinal rebuilds it when the view model changes the value. For example, keyValue
        // METRIC gives false, and once a tap makes the view model set IMPERIAL the ordinal differs
        // and the new state is true.
        val isImperial = remember(item.keyValue.ordinal) {
            mutableStateOf(item.keyValue == Units.IMPERIAL)
        }
        // copy(alpha = 1f) makes the disabled colour fully opaque, so the chip that is disabled
        // because it is already selected is not drawn faded.
        val disabledColor = ThemeColors.color15.copy(alpha = 1f)
        val chipColors = FilterChipDefaults.filterChipColors(
            containerColor = ThemeColors.color75,
            labelColor = ThemeColors.color15,
            disabledContainerColor = disabledColor,
            disabledLabelColor = ThemeColors.color15,
            selectedContainerColor = ThemeColors.color15,
            disabledSelectedContainerColor = ThemeColors.color15,
            selectedLabelColor = ThemeColors.color75
        )
        // The two chips form one segmented control, each rounded on its outer side
        val imperialShape = RoundedCornerShape(ThemeDimens.dp40, ThemeDimens.dp1, ThemeDimens.dp1, ThemeDimens.dp40)
        val metricShape = RoundedCornerShape(ThemeDimens.dp1, ThemeDimens.dp40, ThemeDimens.dp40, ThemeDimens.dp1)
        val border = BorderStroke(ThemeDimens.dp3, ThemeColors.color15)

        Column(
            modifier = Modifier.padding(vertical = ThemeDimens.dp6),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(vertical = ThemeDimens.dp14)
                    .semantics {
                        // The spoken title adds a suffix read through the fragment's getString,
                        // while the visible text shows only the title.
                        contentDescription = "$title, ${getString(StringRes.titleDescriptionSuffix)}"
                    },
                fontWeight = FontWeight.Bold
            )
            Row(
                modifier = Modifier.selectableGroup(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each chip is enabled only while it is not selected, so tapping the current
                // choice does nothing. The selection moves only after updateWrapper changes
                // keyValue and the screen recomposes.
                FilterChip(
                    selected = isImperial.value,
                    onClick = { viewModel.updateWrapper(item, Units.IMPERIAL) },
                    label = {
                        Text(
                            text = stringResource(data.imperialLabel),
                            modifier = Modifier
                                .fillMaxSize()
                                .background(ThemeColors.color73)
                                .padding(ThemeDimens.dp14)
                                .semantics {
                                    contentDescription = getString(data.imperialDescription)
                                },
                            color = if (isImperial.value) ThemeColors.color75 else ThemeColors.color15,
                            fontSize = ThemeDimens.sp7,
                            fontFamily = AppTypography.fontFamily,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !isImperial.value,
                    shape = imperialShape,
                    colors = chipColors,
                    border = border
                )
                // This mirrors the imperial chip with the flags and text colours reversed, so
                // exactly one of the two chips is selected and disabled at any time.
                FilterChip(
                    selected = !isImperial.value,
                    onClick = { viewModel.updateWrapper(item, Units.METRIC) },
                    label = {
                        Text(
                            text = stringResource(data.metricLabel),
                            modifier = Modifier
                                .fillMaxSize()
                                .background(ThemeColors.color73)
                                .padding(ThemeDimens.dp14)
                                .semantics {
                                    contentDescription = getString(data.metricDescription)
                                },
                            color = if (isImperial.value) ThemeColors.color15 else ThemeColors.color75,
                            fontSize = ThemeDimens.sp7,
                            fontFamily = AppTypography.fontFamily,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    },
                    modifier = Modifier.weight(1f),
                    enabled = isImperial.value,
                    shape = metricShape,
                    colors = chipColors,
                    border = border
                )
            }
        }
    }

    /**
     * The fixed name this screen reports to the base fragment.
     */
    override fun getScreenName(): String = "UnitsFragment"

    protected open fun initViewModel() {
        // The fragment is the owner, so the view model is scoped to this fragment even though it
        // uses the activity's default factory.
        viewModel = ViewModelProvider(this, requireActivity().defaultViewModelProviderFactory)[UnitsSettingsViewModel::class.java]
    }

    @Composable
    override fun ComposableContent() = UnitsScreen()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(getString(StringRes.unitsTitle))
        // The lambda reads viewModel only when the menu action fires, after initViewModel below
        // has assigned it.
        requireActivity().setupMenu(this) { viewModel.save() }

        initViewModel()

        // Called after initViewModel because it needs the assigned view model; the state it
        // produces is what UnitsScreen collects and renders.
        viewModel.refresh()
    }

    companion object
}
