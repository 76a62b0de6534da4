/*
 * Shows an implant details form driven by ImplantDetailsViewModel. The public state holder
 * collects two flows from the view model. The state flow chooses between a spinner, an error
 * screen, the form, or finishing the activity. The progress flow, when it carries a
 * ShowContentEvent, overlays an info dialog or a date picker. The form keeps no data of its own:
 * every user action goes back to the view model through method references, and new state then
 * flows down again.
 */
package com.dordevan.fentavia.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordevan.fentavia.model.ImplantDetailsUiModel
import com.dordevan.fentavia.viewmodel.ImplantDetailsEvent
import com.dordevan.fentavia.viewmodel.ImplantDetailsState
import com.dordevan.fentavia.viewmodel.ImplantDetailsViewModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp20
import com.dordevan.branding.theme.dp6
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.PrimaryTextField
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import ui.dialog.DatePickerConfig
import androidx.compose.ui.text.font.FontWeight
import com.britezo.ovia.utils.error.ErrorUtils
import text.epochMillisToLocalDate
import text.localDateTimeToUtcEpochMillis
import coverage.ErrorScreen
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import resources.BirthControlArrays as ResIds
import resources.BirthControlStrings as StringIds

/**
 * Shows the platform date picker once, with the given date preselected, and reports the chosen day
 * as a LocalDate; a null date preselects the current moment.
 */
@Composable
private fun ImplantDatePicker(
    date: LocalDate?,
    onDateSelected: (LocalDate) -> Unit,
    onDismiss: () -> Unit
) {
    // The picker is a fragment dialog and needs supportFragmentManager, so the cast throws if the
    // hosting activity is not a FragmentActivity.
    val activity = LocalActivity.current as FragmentActivity
    // A known date is sent as midnight of that day, converted to UTC epoch millis, because the
    // picker's selection is expressed in millis.
    val dateStart = (date?.atStartOfDay() ?: LocalDateTime.now()).localDateTimeToUtcEpochMillis()

    // Keyed on Unit, the effect runs once while this composable stays in composition, so
    // recompositions do not stack extra dialogs; a later change to date does not reopen the picker
    // until it leaves and re-enters composition.
    LaunchedEffect(Unit) {
        DatePickerConfig(
            titleResId = StringIds.datePickerTitle,
            selection = dateStart,
            onDismissListener = onDismiss,
            onPositiveListener = { millis ->
                onDateSelected(epochMillisToLocalDate(millis))
            }
        ).createPicker().show(
            activity.supportFragmentManager, "BrandedDatePickerDialog"
        )
    }
}

/**
 * Stateless form layout: it draws the date field, the brand field and the done button from model
 * and forwards each interaction through the callbacks.
 */
@Composable
private fun ImplantDetailsScreen(
    model: ImplantDetailsUiModel,
    onDateClick: () -> Unit,
    onBrandChange: (String) -> Unit,
    onDoneClick: () -> Unit,
    onInfoClick: () -> Unit,
) {
    // Vertical scrolling keeps the done button reachable on short screens, and
    // navigationBarsPadding keeps it clear of the system navigation bar.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(top = dp9, start = dp14, end = dp14)
            .navigationBarsPadding()
    ) {
        Title(text = stringResource(StringIds.implantDetailsTitle), onInfoButtonClick = onInfoClick)
        InsertionDate(model.date, onDateClick)
        Text(
            style = BrandedTheme.typography.body,
            modifier = Modifier.padding(top = dp6),
            text = stringResource(StringIds.brandTitle),
        )
        PrimaryTextField(
            value = model.brand.value,
            label = stringResource(StringIds.brandLabel),
            modifier = Modifier.padding(top = dp20),
            onValueChange = onBrandChange,
        )
        PrimaryButton(text = stringResource(StringIds.done), modifier =
            Modifier.run {
                fillMaxWidth()
                    .padding(top = dp20)
            }, onClick = onDoneClick)
    }
}

/**
 * Entry point that wires the view model to the screen; hiltViewModel supplies the view model when
 * none is passed.
 */
@Composable
fun ImplantDetailsStateHolder(model: ImplantDetailsViewModel = hiltViewModel()) {
    val state by model.state.collectAsState()
    when (val ui = state) {
        is UiState.Empty, is UiState.Loading -> ProgressIndicator()
        is UiState.Error -> {
            val error = ErrorUtils.createErrorContent(LocalContext.current)
            // The error screen's action button calls onDoneClicked.
            ErrorScreen(error = error, onAction = model::onDoneClicked)
        }

        is UiState.Success<*> -> {
            // Success content must be an ImplantDetailsState; any other type makes this cast
            // throw.
            val state = ui.data as ImplantDetailsState
            when (state) {
                is ImplantDetailsState.UpdateSuccess -> {
                    // A successful update closes the hosting activity directly from composition
                    // instead of drawing content.
                    val activity = LocalActivity.current
                    activity.finish()
                }

                is ImplantDetailsState.Loaded -> {
                    ImplantDetailsScreen(
                        model = state.model,
                        onDateClick = model::navigateToDatePicker,
                        onBrandChange = model::setBrand,
                        onDoneClick = model::onDoneClicked,
                        onInfoClick = model::onCancelClicked
                    )
                }
            }
        }
    }
    // Progress is collected after the main state, so a dialog is drawn over whichever content the
    // state branch produced, including the spinner or the error screen.
    val progressState by model.progress.collectAsState()
    if (progressState is ViewEvent.ShowContentEvent<*>) {
        // Only a ShowContentEvent opens a dialog, and its type must be an ImplantDetailsEvent;
        // other events draw nothing here.
        when (val progress = (progressState as ViewEvent.ShowContentEvent<*>).type as ImplantDetailsEvent) {
            is ImplantDetailsEvent.InfoDialog -> BirthControlInfoDialog(
                StringIds.implantInfoTitle,
                StringIds.implantInfoMessage,
                ResIds.implantInfoBolds,
                ResIds.implantInfoPatterns,
                "80",
                onDismiss = model::resetProgress
            )

            is ImplantDetailsEvent.DatePicker -> ImplantDatePicker(
                progress.implantDate,
                onDateSelected = model::setDate,
                onDismiss = model::resetProgress
            )
        }
    }
}

/**
 * Shows the insertion date as a clickable, read-only field that opens the picker through
 * onDateClick rather than accepting typed input.
 */
@Composable
private fun InsertionDate(item: ViewItem<LocalDate?>, onDateClick: () -> Unit) {
    // Formats month first, with two-digit month and day and a four-digit year; a null date leaves
    // text null, and orEmpty shows it as a blank field.
    val text = item.value?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
    val label = stringResource(StringIds.insertionDateLabel)
    // The item's label resource is shown as supporting text beneath the field, and isExpanded sets
    // the field's error styling.
    val numericError = stringResource(item.label)
    val icon = dropdownIcon(false)
    Column(modifier = Modifier) {
        Text(
            text = stringResource(StringIds.insertionDateTitle),
            modifier = Modifier.padding(top = dp14),
            style = BrandedTheme.typography.title3.copy(fontWeight = FontWeight.Bold),
        )
        PrimaryTextField(
            value = text.orEmpty(),
            label = label,
            modifier = Modifier.padding(top = dp9),
            leadingIcon = { Icon(Icons.Filled.DateRange, contentDescription = null) },
            trailingIcon = icon,
            isError = item.isExpanded,
            supportingText = numericError,
            isClickable = true,
            onClick = onDateClick,
        )
    }
}
