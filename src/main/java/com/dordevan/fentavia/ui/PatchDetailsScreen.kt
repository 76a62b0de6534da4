/*
 * Renders the patch birth-control details form and connects it to PatchDetailsViewModel.
 * PatchDetailsStateHolder collects two flows: state chooses between a loading indicator, an error
 * screen, the form, or closing the activity after a successful update, while progress overlays an
 * info dialog or a date picker. The stateless PatchDetailsScreen builds the form from a
 * PatchDetailsUiModel and reports each edit through a callback. The view model then publishes a
 * new model, so every field shows the state it receives rather than keeping its own. Dialogs
 * report dismissal to resetProgress.
 */
package com.dordevan.fentavia.ui

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.collections.immutable.toPersistentList
import androidx.compose.foundation.selection.selectableGroup
import coverage.ErrorScreen
import com.dordevan.fentavia.model.PatchDetailsUiModel
import com.dordevan.fentavia.model.enums.PatchNumber
import com.dordevan.fentavia.viewmodel.PatchDetailsEvent
import com.dordevan.fentavia.viewmodel.PatchDetailsState
import com.dordevan.fentavia.viewmodel.PatchDetailsViewModel
import com.dordevan.branding.theme.AccentTextColor
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ContentPadding
import com.dordevan.branding.theme.ItemSpacing
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.PrimaryTextColor
import com.dordevan.branding.theme.SectionSpacing
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dropdownIcon
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.utils.error.ErrorUtils
import resources.PluralIds
import resources.BirthControlArrays as ResIds
import resources.BirthControlStrings as StringIds
import text.epochMillisToUtcDate
import text.localDateTimeToUtcEpochMillis
import ui.dialog.DatePickerConfig
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Date field for the chosen patch number. It is shown only after a number is picked, and expands
 * or collapses when that choice appears or is cleared.
 */
@Composable
private fun PatchDate(
    viewItem: ViewItem<Any?>,
    number: PatchNumber?,
    onClick: () -> Unit,
) {
    AnimatedVisibility(
        number != null,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // PATCH_FREE gets its own heading; every other number shares the patch date heading.
            Text(
                text = stringResource(if (number == PatchNumber.PATCH_FREE) StringIds.patchFreeDateTitle else StringIds.patchDateTitle),
                style = BrandedTheme.oldTypography.headingSmall,
                modifier = Modifier
                    .padding(top = ContentPadding)
            )
            // keyValue must hold a LocalDate or null, or the cast fails. A null date shows an
            // empty field.
            val dateTime = (viewItem.keyValue as LocalDate?)
                ?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            // isExpanded turns on the error styling, and label is read as a string resource for
            // the supporting text. The field is not edited by typing; a tap calls onClick, which
            // opens the picker.
            PrimaryTextField(
                value = dateTime.orEmpty(),
                label = stringResource(StringIds.dateLabel),
                modifier = Modifier
                    .padding(top = ItemSpacing),
                isError = viewItem.isExpanded,
                supportingText = stringResource(viewItem.label),
                leadingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) },
                trailingIcon = dropdownIcon(false),
                isClickable = true,
                onClick = onClick,
            )
        }
    }
}

/**
 * Shows the platform date picker as a fragment dialog; it adds no composable UI of its own.
 */
@Composable
private fun PatchDatePicker(
    date: LocalDate?,
    isPatchFree: Boolean,
    onDateSelected: (LocalDate) -> Unit,
    onDismiss: () -> Unit
) {
    // The current activity must be a FragmentActivity, or this cast throws.
    val fragmentManager = (LocalActivity.current as FragmentActivity).getSupportFragmentManager()

    // The picker dialog is shown once each time this enters composition.
    LaunchedEffect(Unit) {
        // With no stored date the picker starts at the current time. A stored date starts at
        // midnight and is converted to UTC epoch millis, matching the UTC conversion applied to
        // the value picked.
        DatePickerConfig(
            titleResId = if (isPatchFree) StringIds.patchFreeDatePickerTitle else StringIds.patchDatePickerTitle,
            selection = (date?.atStartOfDay() ?: LocalDateTime.now())
                .localDateTimeToUtcEpochMillis(),
            onDismissListener = onDismiss
        ) {
            // The picked millis are turned back into a UTC LocalDate before going to the caller.
            onDateSelected(epochMillisToUtcDate(it))
        }.createPicker()
            .show(fragmentManager, "BrandedDatePickerDialog")
    }
}

/**
 * Stateless form: every value comes from model and every change leaves through a callback, in
 * order from interval duration, patch number and date to brand and Done.
 */
@Composable
private fun PatchDetailsScreen(
    model: PatchDetailsUiModel,
    onIntervalDurationChanged: (Int) -> Unit,
    onPatchNumberSelected: (PatchNumber) -> Unit,
    onPatchDateClicked: () -> Unit,
    onBrandChanged: (String) -> Unit,
    onDoneClicked: () -> Unit,
    onInfoButtonClicked: () -> Unit
) {
    // The padding follows verticalScroll, so it sits inside the scrolled content.
    // safeDrawingPadding comes last and adds system insets on top of the fixed spacing, including
    // at the bottom, where the fixed padding is zero.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(
                start = ContentPadding,
                top = ItemSpacing,
                end = ContentPadding,
                bottom = 0.dp
            )
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Title(
            text = stringResource(StringIds.patchDetailsTitle),
            onInfoButtonClick = onInfoButtonClicked,
        )

        PatchFreeIntervalDuration(
            viewItem = model.patchFreeIntervalDuration,
            onIntervalDurationChanged = onIntervalDurationChanged
        )
        PatchNumber(
            viewItem = model.patchNumber,
            onPatchNumberSelected = onPatchNumberSelected
        )
        // The date section reads the patch number's value to decide both its visibility and its
        // heading.
        PatchDate(
            viewItem = model.patchDate,
            number = model.patchNumber.keyValue,
            onClick = onPatchDateClicked,
        )
        // Brand is a free text field; each keystroke is sent to onBrandChanged and comes back as
        // the new keyValue.
        PrimaryTextField(
            value = model.brand.keyValue,
            label = stringResource(StringIds.brandLabel),
            modifier = Modifier.padding(top = SectionSpacing),
            onValueChange = onBrandChanged,
        )
        PrimaryButton(
            text = stringResource(StringIds.doneButton),
            onClick = onDoneClicked,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = SectionSpacing),
        )
    }
}

/**
 * Entry point that needs the Hilt-provided view model. The two when blocks are independent, so a
 * dialog from progress can show on top of whatever the state branch renders.
 */
@Composable
fun PatchDetailsStateHolder(model: PatchDetailsViewModel = hiltViewModel()) {
    val uiState by model.state.collectAsState()
    val event by model.progress.collectAsState()

    // Success data is cast to PatchDetailsState, so any other payload type throws here.
    when (val state = uiState) {
        is UiState.Success<*> -> when (val content = state.data as PatchDetailsState) {
            is PatchDetailsState.UpdateSuccess -> LocalActivity.current.finish()
            is PatchDetailsState.Loaded ->
                PatchDetailsScreen(
                    model = content.model,
                    onIntervalDurationChanged = model::setPatchFreeIntervalDuration,
                    onPatchNumberSelected = model::setPatchNumber,
                    onPatchDateClicked = model::navigateToConfirm,
                    onBrandChanged = model::setBrand,
                    onDoneClicked = model::onDoneClicked,
                    onInfoButtonClicked = model::onBackClicked
                )
        }

        is UiState.Empty, is UiState.Loading -> ProgressIndicator()

        is UiState.Error -> ErrorScreen(
            error = ErrorUtils.createErrorContent(LocalContext.current),
            onAction = model::onDoneClicked
        )
    }

    // Only ShowContentEvent carrying a PatchDetailsEvent opens a dialog; every other event shows
    // nothing. Both dialogs close through resetProgress.
    when (val value = event) {
        is ViewEvent.ShowContentEvent<*> -> when (val dialog = value.type as PatchDetailsEvent) {
            is PatchDetailsEvent.InfoDialog -> BirthControlInfoDialog(
                StringIds.patchInfoTitle,
                StringIds.patchInfoMessage,
                ResIds.patchInfoBolds,
                ResIds.patchInfoPatterns,
                "82",
                onDismiss = model::resetProgress
            )

            is PatchDetailsEvent.DatePicker -> PatchDatePicker(
                date = dialog.patchDate,
                isPatchFree = dialog.isPatchFree,
                onDateSelected = model::setPatchDate,
                onDismiss = model::resetProgress
            )
        }

        else -> Unit
    }
}

/**
 * Dropdown for the patch-free interval length in days.
 */
@Composable
private fun PatchFreeIntervalDuration(
    viewItem: ViewItem<Any?>,
    onIntervalDurationChanged: (Int) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(ItemSpacing)) {
        Text(
            text = stringResource(StringIds.patchFreeIntervalTitle),
            style = BrandedTheme.oldTypography.headingSmall
        )

        val resources = LocalResources.current

        // Builds eight options, 0 through 7, each labelled with the plural string for its count;
        // 3, for example, uses the quantity string for 3. With no key, remember keeps the list
        // across recompositions.
        val values = remember {
            IntRange(0, 7).map { NamedValue(resources.getQuantityString(PluralIds.patchFreeDays, it, it), it) }
                .toPersistentList()
        }

        // Display name of the option matching the current value, or empty if none matches.
        DropdownMenu(
            values,
            values.firstOrNull { it.value == (viewItem.keyValue as Number).toInt() }
                ?.name
                .orEmpty(), stringResource(StringIds.intervalDurationLabel), onItemChangedListener = { onIntervalDurationChanged(it.toInt()) }
        )
    }
}

/**
 * Radio group with one button per PatchNumber entry, plus a warning shown when isExpanded is set.
 */
@Composable
@OptIn(ExperimentalLayoutApi::class)
private fun PatchNumber(
    viewItem: ViewItem<Any?>,
    onPatchNumberSelected: (PatchNumber) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = ContentPadding)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // isExpanded switches the title to the accent colour, in step with the warning icon and
        // the required message below.
        Text(
            text = stringResource(StringIds.patchNumberTitle),
            style = BrandedTheme.oldTypography.headingSmall,
            color = if (viewItem.isExpanded) AccentTextColor else PrimaryTextColor
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The FlowRow wraps buttons onto more lines when they don't fit, and weight(1f) leaves
            // the rest of the row for the warning icon. selectableGroup groups the buttons as one
            // set of choices.
            FlowRow(
                modifier = Modifier.selectableGroup().weight(1f),
            ) {
                // A button is selected only when its entry equals keyValue, so a null value leaves
                // every button unselected.
                PatchNumber.entries.forEach { number ->
                    val selected = number == viewItem.keyValue

                    BirthControlRadioButton(
                        label = stringResource(number.labelRes),
                        selected = selected,
                        onSelected = { onPatchNumberSelected(number) }
                    )
                }
            }
            AnimatedVisibility(
                viewItem.isExpanded,
                enter = scaleIn(),
                exit = scaleOut(),
            ) {
                Icon(Icons.Default.Warning, contentDescription = null)
            }
        }

        // Shows the required-field message under the buttons whenever isExpanded is true.
        AnimatedVisibility(
            viewItem.isExpanded,
        ) {
            Text(text = stringResource(StringIds.patchNumberRequired))
        }

    }
}
