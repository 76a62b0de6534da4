/*
 * Renders the IUD details flow for one brand from an injected view model, and routes each user
 * action back to it. The holder watches two flows. The state flow picks between a progress
 * indicator, an error screen, the form, or finishing the activity. The progress flow separately
 * overlays an info dialog or a date picker on top of whatever state is shown. The form composables
 * below are stateless: they draw from the ui model and report every change through callbacks, so
 * values only change once the view model emits a new model.
 */
package com.dordevan.fentavia.ui

import androidx.activity.ComponentActivity
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import birthcontrol.R
import com.dordevan.fentavia.model.IudDetailsUiModel
import com.dordevan.fentavia.model.enums.IUDBrand
import com.dordevan.fentavia.viewmodel.IudDetailsEvent
import com.dordevan.fentavia.viewmodel.IudDetailsState
import com.dordevan.fentavia.viewmodel.IudDetailsViewModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.fieldSpacing
import com.dordevan.branding.theme.hintSpacing
import com.dordevan.branding.theme.screenPadding
import com.dordevan.branding.theme.sectionSpacing
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.textMarkedRequired
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.textRequiredFields
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.squareup.phrase.Phrase
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import com.britezo.ovia.utils.error.ErrorUtils
import text.epochMillisToUtcDate
import text.localDateTimeToUtcEpochMillis
import coverage.ErrorScreen
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Shows the IUD details form for [brand], or a loading indicator or an error screen depending on
 * the view model state, together with any dialog the view model asks for.
 */
@Composable
fun IudDetailsStateHolder(
    brand: IUDBrand,
    viewModel: IudDetailsViewModel = hiltViewModel { factory: IudDetailsViewModel.Factory ->
        factory.create(brand)
    },
) {
    // Resolved once per composition and reused both for the title and as the argument to
    // onDoneClicked, so retry and done submit the same name.
    val brandName = stringResource(id = brand.nameResId)
    val uiState by viewModel.state.collectAsState()

    when (val u = uiState) {
        is UiState.Success<*> -> {
            // The success payload is cast unchecked, so any other data type in this view model's
            // state throws here.
            when (val data = u.data as IudDetailsState) {
                is IudDetailsState.Loaded -> {
                    IudDetailsScreen(
                        model = data.model,
                        brandName = brandName,
                        onDateClicked = viewModel::navigateToDatePicker,
                        onYearsEffectiveChanged = viewModel::setYearsEffective,
                        onBrandChange = viewModel::setCustomBrand,
                        onDoneClicked = viewModel::onDoneClicked,
                        onIudDetailsInfoClicked = viewModel::navigateToHormonal,
                    )
                }

                is IudDetailsState.UpdateSuccess -> {
                    // Finishing the hosting activity ends the screen, so no content is drawn for
                    // this state.
                    LocalActivity.current.finish()
                }
            }
        }

        is UiState.Empty, is UiState.Loading -> {
            // Empty and Loading are treated alike and both show the spinner.
            ProgressIndicator()
        }

        is UiState.Error -> {
            val context = LocalContext.current
            // The error screen's action retries by calling onDoneClicked with the same brand name,
            // not by reloading.
            ErrorScreen(
                error = ErrorUtils.createErrorContent(context),
                onAction = { viewModel.onDoneClicked(brandName) },
            )
        }
    }

    // The progress flow is collected independently of state, so a dialog can appear over the form,
    // the spinner or the error screen.
    val event by viewModel.progress.collectAsState()
    if (event is ViewEvent.ShowContentEvent<*>) {
        // Only ShowContentEvent values open anything, and their type must be an IudDetailsEvent or
        // the cast throws.
        when (val type = (event as ViewEvent.ShowContentEvent<*>).type as IudDetailsEvent) {
            is IudDetailsEvent.InfoDialog -> {
                // The learn item passed to the dialog is chosen only by the event's isHormonal
                // flag.
                val learnItem = if (type.isHormonal) "87" else "79"
                // Dismissing calls resetProgress, and the dialog stays composed for as long as
                // progress still holds this event.
                BirthControlInfoDialog(
                    R.string.bc_iud_info_title,
                    R.string.bc_iud_info_text,
                    R.array.bc_iud_info_bolds,
                    R.array.bc_iud_info_patterns,
                    learnItem,
                    onDismiss = viewModel::resetProgress,
                )
            }

            is IudDetailsEvent.DatePicker -> {
                DateInsertedPicker(
                    date = type.insertionDate,
                    onDateChosen = viewModel::setDateInserted,
                    onDismiss = viewModel::resetProgress,
                )
            }
        }
    }
}

/**
 * Lays out the form top to bottom: error summary, required-field note, title, date, years,
 * optional custom brand, then the done button.
 */
@Composable
private fun IudDetailsScreen(
    model: IudDetailsUiModel,
    brandName: String,
    onDateClicked: () -> Unit,
    onYearsEffectiveChanged: (Int) -> Unit,
    onBrandChange: (String) -> Unit,
    onDoneClicked: (String) -> Unit,
    onIudDetailsInfoClicked: () -> Unit,
) {
    // Scrolling is applied before padding, so the padding sits inside the scrolled content and
    // moves with it.
    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .padding(start = screenPadding, top = fieldSpacing, end = screenPadding)
            .systemBarsPadding(),
    ) {
        IudErrorSummary(hasErrors = model.hasErrors, summaryErrors = model.summaryErrors)
        textRequiredFields()
        // Phrase substitutes the brand name into the name key of the title string; Phrase fails at
        // format time if that key is missing from the resource.
        titleRow(
            titleText = Phrase.from(LocalResources.current, R.string.bc_which_iud_title)
                .put("name", brandName)
                .format().toString(),
            onInfoClick = onIudDetailsInfoClicked,
            subtitleText = stringResource(R.string.bc_iud_begin),
        )
        DateInserted(
            dateInserted = model.dateInserted,
            onClick = onDateClicked,
        )

        YearsEffective(
            yearsEffective = model.yearsEffective,
            onChange = onYearsEffectiveChanged,
        )

        // The free-text brand field is only composed when the model asks for it, so its value is
        // not shown otherwise.
        if (model.showCustomBrandField) {
            CustomBrand(
                brand = model.customBrand,
                onChange = onBrandChange,
            )
        }
        // The done button passes the brand name so the view model can submit the chosen brand.
        PrimaryButton(
            text = stringResource(R.string.bc_instructions_done),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = sectionSpacing),
            onClick = { onDoneClicked(brandName) },
        )
    }
}

@Composable
private fun IudErrorSummary(hasErrors: Boolean, summaryErrors: ImmutableList<Int>) {
    // Remembered transition state starts hidden and persists across recompositions, so the reveal
    // animation runs only when the effect sets it.
    val visibleState = remember { MutableTransitionState(false) }
    // Handed to ErrorSummary as mutable state, so the summary itself can read and reset the focus
    // request.
    val focusRequested = remember { mutableStateOf(false) }

    // Reveal the summary and ask for focus whenever a new set of errors arrives.
    LaunchedEffect(summaryErrors) {
        if (hasErrors) {
            visibleState.targetState = true
            focusRequested.value = true
        }
    }
    // Error ids are turned into strings here, in list order, only while hasErrors is true.
    if (hasErrors) {
        ErrorSummary(
            errors = summaryErrors.map { stringResource(it) },
            focusRequested = focusRequested,
            visibleState = visibleState,
            modifier = Modifier.padding(bottom = screenPadding),
        )
    }
}

@Composable
private fun YearsEffective(yearsEffective: ViewItem<Int?>, onChange: (Int) -> Unit) {
    Column(modifier = Modifier.padding(top = sectionSpacing)) {
        stringResource(R.string.bc_years_effective).textMarkedRequired(
            style = BrandedTheme.typography.title3,
        )
        val resources = LocalResources.current
        // The ten options are built once and kept by remember without keys. For example, 3 becomes
        // the plural label for quantity 3 with value 3.
        val items = remember {
            (1..10).map {
                NamedValue(
                    name = resources.getQuantityString(R.plurals.bc_years, it, it),
                    value = it,
                )
            }.toPersistentList()
        }
        // A null value, or any value outside 1 to 10, matches no option, so the select prompt is
        // shown instead of a label.
        val currentValue = items.firstOrNull { it.value == yearsEffective.value }?.name
            ?: stringResource(R.string.bc_select)

        DropdownMenu(
            items = items,
            value = currentValue,
            label = stringResource(R.string.bc_years_effective_hint),
            modifier = Modifier.padding(top = fieldSpacing),
            isError = yearsEffective.isExpanded,
            supportingText = stringResource(yearsEffective.validationError),
            onItemChangedListener = { onChange(it.toInt()) },
        )
    }
}

@Composable
private fun CustomBrand(brand: ViewItem<String>, onChange: (String) -> Unit) {
    // Each keystroke goes straight to onChange, and the text shown is only what the model holds.
    PrimaryTextField(
        value = brand.value,
        placeholder = stringResource(R.string.bc_custom_brand_hint),
        modifier = Modifier.padding(top = sectionSpacing),
        onValueChange = onChange,
    )
}

@Composable
private fun DateInserted(dateInserted: ViewItem<LocalDate?>, onClick: () -> Unit) {
    Column {
        stringResource(R.string.bc_date_inserted).textMarkedRequired(
            style = BrandedTheme.typography.title3,
        )
        // A date is shown as month/day/four-digit year. A null date becomes an empty string, so
        // the placeholder shows.
        PrimaryTextField(
            value = dateInserted.value?.format(
                DateTimeFormatter.ofPattern("MM/dd/yyyy"),
            ).orEmpty(),
            placeholder = stringResource(R.string.bc_date_inserted_hint),
            modifier = Modifier.padding(top = fieldSpacing),
            leadingIcon = {
                Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
            },
            trailingIcon = dropdownIcon(false),
            isError = dateInserted.isExpanded,
            errorText = stringResource(dateInserted.validationError),
            isClickable = true,
            onClick = onClick,
        )

        Text(
            text = stringResource(R.string.bc_date_inserted_description),
            modifier = Modifier.padding(top = hintSpacing),
            style = BrandedTheme.typography.footnote,
        )
    }
}

@Composable
private fun DateInsertedPicker(
    date: LocalDate?,
    onDateChosen: (LocalDate) -> Unit,
    onDismiss: () -> Unit,
) {
    val activity = LocalActivity.current
    // The cast throws if the hosting activity is not a FragmentActivity, since the dialog needs
    // its support fragment manager.
    val fm = (activity as FragmentActivity).supportFragmentManager
    // Keyed on Unit, the dialog is shown once each time this composable enters composition, not on
    // every recomposition while the event stays set.
    LaunchedEffect(Unit) {
        BrandedDatePickerDialog(
            titleResId = R.string.bc_date_inserted_picker_title,
            initialDate =
                (date?.atStartOfDay() ?: LocalDateTime.now()).localDateTimeToUtcEpochMillis(),
            onDismiss = onDismiss,
            onPositiveClick = { millis -> onDateChosen(epochMillisToUtcDate(millis)) },
        ).create().show(fm, "BrandedDatePickerDialog")
    }
}
