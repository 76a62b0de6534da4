/*
 * Renders the shot details form and the dialogs that sit on top of it, all driven by
 * ShotDetailsViewModel. ShotDetailsStateHolder collects two flows from the view model: state,
 * which picks between an error screen, a spinner, the form, or closing the activity, and progress,
 * which adds an info dialog or a date picker. The form reports each tap and each brand keystroke
 * back to view model methods, and the view model then publishes new state, so what the form shows
 * always comes from that state. Both dialogs close through resetProgress, and a chosen date goes
 * to setDate.
 */
package com.dordevan.fentavia.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordevan.fentavia.model.ShotDetailsUiModel
import com.dordevan.fentavia.viewmodel.ShotDetailsEvent
import com.dordevan.fentavia.viewmodel.ShotDetailsState
import com.dordevan.fentavia.viewmodel.ShotDetailsViewModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.dp6
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.dropdownIcon
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import ui.dialog.DatePickerConfig
import com.britezo.ovia.utils.error.ErrorUtils
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import resources.BirthControlArrays as ResIds
import resources.BirthControlStrings as StringIds
import coverage.ErrorScreen
import text.epochMillisToLocalDate
import text.localDateTimeToUtcEpochMillis
import androidx.compose.material3.MaterialTheme

/**
 * Shows the injection date title and a clickable date field. Tapping anywhere on the field calls
 * onClick, which is the only way to change the date. The field's error look follows
 * item.isExpanded, and its supporting text is the string resource held in item.label.
 */
@Composable
private fun InjectionDate(
    item: ViewItem<Any?>,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = StringIds.injectionDateTitle),
            modifier = Modifier.padding(
                top = dp14
            ),
            style = BrandedTheme.oldTypography.bodyLarge.default
        )
        // A null keyValue stays null and shows as an empty field, while a value that is not a
        // LocalDate throws here. The pattern pads month and day to two digits and writes a
        // four-digit year, separated by slashes.
        val value = (item.keyValue as LocalDate?)
            ?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
        PrimaryTextField(
            value = value.orEmpty(),
            label = stringResource(id = StringIds.injectionDateLabel),
            isError = item.isExpanded,
            supportingText = stringResource(id = item.label),
            trailingIcon = dropdownIcon(false),
            modifier = Modifier.padding(top = dp9),
            isClickable = true,
            onClick = onClick
        )
    }
}

// Shows the branded date picker dialog; the picker reports the chosen day as epoch millis.
@Composable
private fun ShotDatePicker(
    date: LocalDate?,
    onDateSelected: (LocalDate) -> Unit,
    onDismiss: () -> Unit
) {
    // This throws unless the hosting activity is a FragmentActivity, because the picker is shown
    // through its support fragment manager.
    val fragmentManager = (LocalActivity.current as FragmentActivity)
        .supportFragmentManager
    // Keyed on onDateSelected, so the same listener instance survives recompositions and is
    // rebuilt only when the callback changes. It turns the picker's millis back into a LocalDate.
    val onPositive = remember(onDateSelected) {
        { millis: Long -> onDateSelected(epochMillisToLocalDate(millis)) }
    }
    // Keyed on date, so the dialog is shown once when this enters composition and again only when
    // date changes, not on every recomposition. A null date preselects the current moment, and a
    // set date preselects the start of that day.
    LaunchedEffect(date) {
        DatePickerConfig(
            titleResId = StringIds.datePickerTitle,
            selection = (date?.atStartOfDay() ?: LocalDateTime.now()).localDateTimeToUtcEpochMillis(),
            onDismissListener = onDismiss,
            onPositiveListener = onPositive
        )
            .createPicker().show(fragmentManager, "BrandedDatePickerDialog")
    }
}

/**
 * Lays out the form in order: title with info button, injection date, brand heading, brand field,
 * and Done. It holds no state of its own, and every interaction is passed up through the
 * callbacks.
 */
@Composable
private fun ShotDetailsScreen(
    model: ShotDetailsUiModel,
    onInjectionDateClick: () -> Unit,
    onBrandChange: (String) -> Unit,
    onDoneClick: () -> Unit,
    onInfoClick: () -> Unit
) {
    // verticalScroll comes before padding, so the padding sits inside the scrolled content. Bottom
    // padding is zero, but navigationBarsPadding still keeps the content clear of the system
    // navigation bar.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(
                start = dp14,
                top = dp9,
                end = dp14,
                bottom = 0.dp
            )
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Title(text = stringResource(id = StringIds.shotDetailsTitle), onInfoButtonClick = onInfoClick)
        InjectionDate(
            item = model.date,
            onClick = onInjectionDateClick
        )
        Text(
            text = stringResource(id = StringIds.brandTitle),
            modifier = Modifier.padding(
                top = dp6
            ),
            style = MaterialTheme.typography.titleMedium
        )
        // The field shows only what model.brand holds, with null shown as empty. Each keystroke
        // goes to onBrandChange, and the text updates only once the view model publishes the new
        // brand.
        PrimaryTextField(
            value = (model.brand.keyValue as String?).orEmpty(),
            label = stringResource(id = StringIds.brandLabel),
            modifier = Modifier.padding(
                top = dp18
            ),
            onValueChange = onBrandChange
        )
        // Spans the full width of the form.
        PrimaryButton(
            text = stringResource(id = StringIds.doneButton),
            onClick = onDoneClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dp18)
        )
    }
}

@Composable
fun ShotDetailsStateHolder(model: ShotDetailsViewModel = hiltViewModel()) {
    val state by model.state.collectAsState()
    when (val uiState = state) {
        is UiState.Error -> {
            // The error screen's action button calls onDoneClicked.
            ErrorScreen(
                error = ErrorUtils.createErrorContent(LocalContext.current),
                onAction = model::onDoneClicked
            )
        }
        is UiState.Empty, is UiState.Loading -> {
            // Empty and Loading look the same: a progress indicator.
            ProgressIndicator()
        }

        is UiState.Success<*> -> {
            // Every Success payload on this screen must be a ShotDetailsState, or this cast
            // throws.
            val contentState = uiState.data as ShotDetailsState
            // Loaded wires the form to the view model: a date tap calls navigateToConfirm, and the
            // info button calls onBackClicked.
            when (contentState) {
                is ShotDetailsState.UpdateSuccess -> {
                    // Closes the hosting activity once the update has succeeded.
                    LocalActivity.current.finish()
                }
                is ShotDetailsState.Loaded -> ShotDetailsScreen(
                    model = contentState.model,
                    onInjectionDateClick = model::navigateToConfirm,
                    onBrandChange = model::setBrand,
                    onDoneClick = model::onDoneClicked,
                    onInfoClick = model::onBackClicked
                )
            }
        }
    }

    // Collected separately from state, so a dialog can appear on top of any state branch,
    // including the spinner or the error screen. Any value other than ShowContentEvent draws no
    // dialog.
    val progress = model.progress.collectAsState().value
    // Both dialog kinds dismiss through resetProgress, which clears this event. A picked date goes
    // to setDate instead.
    if (progress is ViewEvent.ShowContentEvent<*>) {
        // The event payload must be a ShotDetailsEvent value, or this cast throws.
        when (val dialog = progress.type as ShotDetailsEvent) {
            is ShotDetailsEvent.InfoDialog -> BirthControlInfoDialog(
                StringIds.shotInfoTitle,
                StringIds.shotInfoMessage,
                ResIds.shotInfoBolds,
                ResIds.shotInfoPatterns,
                "80",
                onDismiss = model::resetProgress
            )
            is ShotDetailsEvent.DatePicker -> ShotDatePicker(
                date = dialog.shotDate,
                onDateSelected = model::setDate,
                onDismiss = model::resetProgress
            )
        }
    }
}
