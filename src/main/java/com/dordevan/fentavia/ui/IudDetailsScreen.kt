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
import fentavia.R
import com.dordevan.fentavia.model.IudDetailsUiModel
import com.dordevan.fentavia.model.enums.IUDBrand
import com.dordevan.fentavia.viewmodel.IudDetailsContent
import com.dordevan.fentavia.viewmodel.IudDetailsDialogs
import com.dordevan.fentavia.viewmodel.IudDetailsViewModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.fieldSpacing
import com.dordevan.branding.theme.hintSpacing
import com.dordevan.branding.theme.screenPadding
import com.dordevan.branding.theme.sectionSpacing
import com.dordevan.branding.theme.views.ErrorSummaryWithoutRequester
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryDropdown
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.TextMarkedRequired
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.textRequiredFields
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.squareup.phrase.Phrase
import datepicker.BrandedDatePickerDialog
import dateutils.localDateTimeToUtcEpochMillis
import dateutils.utcEpochMillisToLocalDate
import errormodel.errorModel
import torrera.ErrorScreen
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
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
    val brandName = stringResource(id = brand.nameResId)
    val uiState by viewModel.state.collectAsState()

    when (val u = uiState) {
        is UiState.Success<*> -> {
            // The cast throws if the view model puts any content other than IudDetailsContent into
            // a Success state. When the content is UpdateSuccess, the hosting activity is
            // finished, so it must be a ComponentActivity.
            when (val data = u.content as IudDetailsContent) {
                is IudDetailsContent.Loaded -> {
                    IudDetailsScreen(
                        model = data.model,
                        brandName = brandName,
                        onDateClicked = viewModel::onDateInsertedClicked,
                        onYearsEffectiveChanged = viewModel::onYearsEffectiveValueChange,
                        onBrandChange = viewModel::onCustomBrandValueChange,
                        onDoneClicked = viewModel::onDoneClicked,
                        onIudDetailsInfoClicked = viewModel::onInfoButtonClicked,
                    )
                }

                is IudDetailsContent.UpdateSuccess -> {
                    (LocalActivity.current as ComponentActivity).finish()
                }
            }
        }

        is UiState.Empty -> {
            ProgressIndicator()
        }

        is UiState.Error -> {
            val context = LocalContext.current
            // Retry calls onDoneClicked again with the same brand name. It resubmits the form
            // rather than reloading the screen.
            ErrorScreen(
                error = errorModel(context),
                onAction = { viewModel.onDoneClicked(brandName) },
            )
        }
    }

    // A dialog stays on screen for as long as the latest event is a ShowContentEvent. Dismissing
    // it goes through resetDialogState on the view model.
    val event by viewModel.events.collectAsState()
    if (event is ViewEvent.ShowContentEvent) {
        // The cast throws if a ShowContentEvent carries a type other than IudDetailsDialogs.
        when (val type = (event as ViewEvent.ShowContentEvent).type as IudDetailsDialogs) {
            is IudDetailsDialogs.InfoDialog -> {
                // The learn item sent to the info dialog depends only on whether the IUD is
                // hormonal.
                val learnItem = if (type.isHormonal) "87" else "79"
                FentaViaInfoDialog(
                    R.string.bc_iud_info_title,
                    R.string.bc_iud_info_text,
                    R.drawable.bc_info_dialog_image,
                    R.drawable.bc_info_dialog_icon,
                    learnItem,
                    onDismiss = viewModel::resetDialogState,
                )
            }

            is IudDetailsDialogs.DatePicker -> {
                DateInsertedPicker(
                    date = type.insertionDate,
                    onDateChosen = viewModel::onDateInsertedSelected,
                    onDismiss = viewModel::resetDialogState,
                )
            }
        }
    }
}

/**
 * This is the stateless form. Every edit is passed up as a callback, and the screen shows only
 * what the model holds.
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
    // The scroll modifier comes first, so the padding and system bar insets scroll with the
    // content.
    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .padding(start = screenPadding, top = fieldSpacing, end = screenPadding)
            .systemBarsPadding(),
    ) {
        IudErrorSummary(hasErrors = model.hasErrors, summaryErrors = model.summaryErrors)
        textRequiredFields()
        title(
            title = Phrase.from(LocalResources.current, R.string.bc_which_iud_title)
                .put("name", brandName)
                .format().toString(),
            infoClicked = onIudDetailsInfoClicked,
            subtitle = stringResource(R.string.bc_iud_begin),
        )
        DateInserted(
            dateInserted = model.dateInserted,
            onClick = onDateClicked,
        )

        YearsEffective(
            yearsEffective = model.yearsEffective,
            onChange = onYearsEffectiveChanged,
        )

        // The free-text brand field is shown only when the model asks for it. Otherwise its value
        // is not rendered.
        if (model.showCustomBrandField) {
            CustomBrand(
                brand = model.customBrand,
                onChange = onBrandChange,
            )
        }
        // The brand name is passed on Done so the view model knows which brand the details belong
        // to.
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
    // The summary starts hidden, so the first set of errors animates in instead of appearing at
    // once.
    val visibleState = remember { MutableTransitionState(false) }
    val focusRequested = remember { mutableStateOf(false) }

    // Reveal the summary and ask for focus whenever a new set of errors arrives.
    LaunchedEffect(summaryErrors) {
        // The effect is keyed on summaryErrors, so it runs again only when that list changes. It
        // reads hasErrors as it was when the effect was launched.
        if (hasErrors) {
            visibleState.targetState = true
            focusRequested.value = true
        }
    }
    if (hasErrors) {
        ErrorSummaryWithoutRequester(
            visibleErrors = summaryErrors.map { stringResource(it) },
            focused = focusRequested,
            visibilityState = visibleState,
            modifier = Modifier.padding(bottom = screenPadding),
        )
    }
}

@Composable
private fun YearsEffective(yearsEffective: ViewItem<Int?>, onChange: (Int) -> Unit) {
    Column(modifier = Modifier.padding(top = sectionSpacing)) {
        TextMarkedRequired(
            text = stringResource(R.string.bc_years_effective),
            style = BrandedTheme.typography.title.medium,
        )
        val resources = LocalResources.current
        // This is built once with no keys. The labels keep the plural strings resolved when the
        // field first entered composition, and the choices are always 1 to 10 years.
        val items = remember {
            (1..10).map {
                NamedValue(
                    name = resources.getQuantityString(R.plurals.bc_years, it, it),
                    value = it,
                )
            }.toImmutableList()
        }
        // If no value is set, or the value is outside 1..10, the dropdown shows the select
        // placeholder.
        val currentValue = items.firstOrNull { it.value == yearsEffective.value }?.name
            ?: stringResource(R.string.bc_select)

        // The error text is resolved even when the error is hidden, so yearsEffective.key must
        // always be a valid string resource.
        PrimaryDropdown(
            items = items,
            currentValue = currentValue,
            label = stringResource(R.string.bc_years_effective_hint),
            modifier = Modifier.padding(top = fieldSpacing),
            isError = yearsEffective.isVisible,
            errorText = stringResource(yearsEffective.key),
            onItemSelected = onChange,
        )
    }
}

@Composable
private fun CustomBrand(brand: ViewItem<String>, onChange: (String) -> Unit) {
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
        TextMarkedRequired(
            text = stringResource(R.string.bc_date_inserted),
            style = BrandedTheme.typography.title.medium,
        )
        // The date is shown as two-digit month and day plus a four-digit year. A null date leaves
        // the field empty so the hint shows. Tapping the field opens the picker through onClick;
        // the field is not typed into.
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
            isError = dateInserted.isVisible,
            errorText = stringResource(dateInserted.key),
            onClick = onClick,
        )

        Text(
            text = stringResource(R.string.bc_date_inserted_description),
            modifier = Modifier.padding(top = hintSpacing),
            style = BrandedTheme.typography.body.small,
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
    // The picker is a fragment dialog, so the hosting activity must be a FragmentActivity.
    val fm = (activity as FragmentActivity).supportFragmentManager
    // With no date chosen, the picker opens on the current time. A stored date opens at its start
    // of day. Both are converted to UTC epoch millis, and the selected millis are converted back
    // to a LocalDate before they reach the view model.
    BrandedDatePickerDialog(
        title = R.string.bc_date_inserted_picker_title,
        utcEpochMillis =
            localDateTimeToUtcEpochMillis(date?.atStartOfDay() ?: LocalDateTime.now()),
        onDismiss = onDismiss,
        onDateSelected = { millis -> onDateChosen(utcEpochMillisToLocalDate(millis)) },
    ).build().show(fm, "BrandedDatePickerDialog")
}
