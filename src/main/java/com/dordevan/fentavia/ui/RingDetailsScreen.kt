/*
 * Shows and edits ring birth-control details: the ring-free interval, whether the ring is
 * inserted, the insertion or removal date, and the brand. RingDetailsStateHolder collects two
 * flows from RingDetailsViewModel. uiState picks the body: a progress indicator, an error screen,
 * the form, or finishing the activity. progress picks an overlay: the info dialog or the date
 * picker. The form composables hold no state of their own; every edit is passed straight to a view
 * model method. Each dialog's dismiss callback is resetProgress, which takes the overlay out of
 * composition.
 */
package com.dordevan.fentavia.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dordevan.fentavia.model.RingDetailsUiModel
import com.dordevan.fentavia.viewmodel.RingDetailsEvent
import com.dordevan.fentavia.viewmodel.RingDetailsState
import com.dordevan.fentavia.viewmodel.RingDetailsViewModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.PrimaryTextField
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import ui.dialog.DatePickerConfig
import com.britezo.ovia.utils.error.ErrorUtils
import kotlinx.collections.immutable.toPersistentList
import androidx.compose.foundation.selection.selectableGroup
import resources.PluralIds
import resources.BirthControlArrays as ResIds
import resources.BirthControlStrings as StringIds
import coverage.ErrorScreen
import text.epochMillisToUtcDate
import text.localDateTimeToUtcEpochMillis
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Dropdown of ring-free day counts; the shown label is the one whose value equals
 * viewItem.keyValue, and it falls back to an empty string when none matches, for example when
 * keyValue is 9.
 */
@Composable
private fun RingFreeIntervalDuration(viewItem: ViewItem<Int>, onChange: (Int) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
    ) {
        Text(
            text = stringResource(StringIds.ringFreeIntervalTitle),
            style = BrandedTheme.oldTypography.headingSmall
        )
        val resources = LocalResources.current
        // Built once and reused across recompositions: eight entries for 0 through 7 inclusive,
        // each label using the count as both the plural quantity and the format argument.
        val items = remember {
            (0..7).map { NamedValue(resources.getQuantityString(PluralIds.ringFreeDays, it, it), it) }
                .toPersistentList()
        }
        DropdownMenu(
            items = items,
            value = items.firstOrNull {
                it.value == viewItem.keyValue
            }?.name ?: "",
            label = stringResource(StringIds.ringFreeIntervalLabel),
            onItemChangedListener = { onChange(it.toInt()) }
        )
    }
}

/**
 * Yes/no radio pair; a null keyValue leaves both unselected, and isExpanded drives the title
 * color, the trailing icon and the text below the row.
 */
@Composable
private fun RingInserted(viewItem: ViewItem<Boolean?>, onChange: (Boolean) -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = ThemeDimens.dp14)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(StringIds.ringInsertedTitle),
            color = if (viewItem.isExpanded) {
                ThemeColors.color49
            } else {
                ThemeColors.color46
            },
            style = BrandedTheme.oldTypography.headingSmall
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(
                modifier = Modifier.selectableGroup().weight(1f)
            ) {
                BirthControlRadioButton(
                    label = stringResource(StringIds.yes),
                    selected = viewItem.keyValue == true,
                    onSelected = remember(onChange) {
                        { onChange.invoke(true) }
                    }
                )
                BirthControlRadioButton(
                    label = stringResource(StringIds.no),
                    selected = viewItem.keyValue == false,
                    onSelected = remember(onChange) {
                        { onChange.invoke(false) }
                    }
                )
            }
            // The icon scales in and out with isExpanded, sharing the row with the radio group,
            // which takes the remaining width through weight(1f).
            AnimatedVisibility(
                visible = viewItem.isExpanded,
                enter = scaleIn(),
                exit = scaleOut()
            ) {
                RingDetailsComposableSingletons.iconLambda(this)
            }
        }
        AnimatedVisibility(visible = viewItem.isExpanded) {
            RingDetailsComposableSingletons.textLambda(this)
        }
    }
}

/**
 * Hidden until an inserted answer exists; true shows the insertion title and false shows the
 * removal title.
 */
@Composable
private fun RingDate(
    viewItem: ViewItem<LocalDate?>,
    ringInserted: Boolean?,
    onClick: () -> Unit
) {
    AnimatedVisibility(
        visible = ringInserted != null,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(
                    if (ringInserted == true) StringIds.insertedDateTitle else StringIds.removedDateTitle
                ),
                modifier = Modifier.padding(top = ThemeDimens.dp14),
                style = BrandedTheme.oldTypography.headingSmall
            )
            // Formats as month/day/four-digit year with slashes; a null date leaves the field
            // empty through orEmpty().
            val date = viewItem.keyValue
                ?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            // A clickable field with no value change callback; the date only changes through
            // onClick and the picker, and the error styling follows isExpanded.
            PrimaryTextField(
                value = date.orEmpty(),
                label = stringResource(StringIds.dateLabel),
                modifier = Modifier.padding(top = ThemeDimens.dp9),
                leadingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) },
                trailingIcon = dropdownIcon(false),
                isError = viewItem.isExpanded,
                supportingText = stringResource(viewItem.label),
                isClickable = true,
                onClick = onClick
            )
        }
    }
}

/**
 * Draws nothing in Compose; it opens a fragment date dialog as a side effect.
 */
@Composable
private fun RingDatePicker(
    date: LocalDate?,
    isRingInserted: Boolean,
    onDateSelected: (LocalDate) -> Unit,
    onDismiss: () -> Unit
) {
    // The hosting activity must be a FragmentActivity, or the cast throws ClassCastException.
    val activity = LocalActivity.current as FragmentActivity
    val arg = if (isRingInserted) {
        StringIds.insertedDatePickerTitle
    } else {
        StringIds.removedDatePickerTitle
    }
    // The picker works with UTC epoch millis
    val selection = (date?.atStartOfDay() ?: LocalDateTime.now())
        .localDateTimeToUtcEpochMillis()
    val onPositive = remember(onDateSelected) {
        { millis: Long -> onDateSelected.invoke(epochMillisToUtcDate(millis)) }
    }
    // Keyed on Unit, so the dialog is shown once while this composable stays in composition; later
    // changes to date or title do not reopen it.
    LaunchedEffect(Unit) {
        DatePickerConfig(
            titleResId = arg,
            selection = selection,
            onDismissListener = onDismiss,
            onPositiveListener = onPositive
        )
            .createPicker()
            .show(activity.supportFragmentManager, "BrandedDatePickerDialog")
    }
}

/**
 * Stateless form in fixed order (title, interval, inserted, date, brand, done), scrolled
 * vertically as one column.
 */
@Composable
private fun RingDetailsScreen(
    model: RingDetailsUiModel,
    onIntervalDurationChanged: (Int) -> Unit,
    onRingInsertedChanged: (Boolean) -> Unit,
    onRingDateClicked: () -> Unit,
    onBrandChanged: (String) -> Unit,
    onDoneClicked: () -> Unit,
    onInfoClicked: () -> Unit
) {
    val scrollState = rememberScrollState()
    // Padding comes after verticalScroll, and safe-drawing insets are added on top of the fixed
    // padding, so both scroll with the content.
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(
                start = ThemeDimens.dp14,
                top = ThemeDimens.dp9,
                end = ThemeDimens.dp14
            )
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top
    ) {
        Title(text = stringResource(StringIds.ringDetailsTitle), onInfoButtonClick = onInfoClicked)
        RingFreeIntervalDuration(
            viewItem = model.ringFreeIntervalDuration,
            onChange = onIntervalDurationChanged
        )
        RingInserted(viewItem = model.ringInserted, onChange = onRingInsertedChanged)
        RingDate(
            viewItem = model.ringDate,
            ringInserted = model.ringInserted.keyValue,
            onClick = onRingDateClicked
        )
        PrimaryTextField(
            value = model.brand.keyValue,
            label = stringResource(StringIds.brandLabel),
            modifier = Modifier.padding(top = ThemeDimens.dp54),
            onValueChange = onBrandChanged
        )
        PrimaryButton(
            text = stringResource(StringIds.done),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp54),
            onClick = onDoneClicked
        )
    }
}

/**
 * Defaults to the view model scoped to the current owner, so every call under the same owner
 * shares one instance.
 */
@Composable
fun RingDetailsStateHolder(
    model: RingDetailsViewModel = viewModel()
) {
    // Collecting as state recomposes this holder on every new uiState value.
    val state = model.uiState.collectAsState().value
    // Empty and Loading both show the same progress indicator.
    when (state) {
        is UiState.Empty, is UiState.Loading -> ProgressIndicator()

        is UiState.Error -> ErrorScreen(
            error = ErrorUtils.createErrorContent(
                context = LocalContext.current
            ),
            onAction = model::onDoneClicked
        )

        is UiState.Success<*> -> {
            // The cast requires Success content to be a RingDetailsState. Any other type throws
            // ClassCastException.
            when (val s = state.data as RingDetailsState) {
                is RingDetailsState.Loaded -> {
                    // Each form callback is a method reference on the view model, so the screen
                    // never changes the model itself.
                    RingDetailsScreen(
                        model = s.model,
                        onIntervalDurationChanged = model::setRingFreeIntervalDuration,
                        onRingInsertedChanged = model::setRingInserted,
                        onRingDateClicked = model::navigateToConfirm,
                        onBrandChanged = model::setBrand,
                        onDoneClicked = model::onDoneClicked,
                        onInfoClicked = model::onBackClicked
                    )
                }

                is RingDetailsState.UpdateSuccess -> LocalActivity.current.finish()
            }
        }
    }

    // A second flow, separate from uiState, so a dialog can appear over any body state, including
    // the progress indicator.
    val dialog = model.progress.collectAsState().value
    // Any other progress value shows no overlay.
    if (dialog is ViewEvent.ShowContentEvent<*>) {
        // The cast requires the event type to be a RingDetailsEvent.
        when (val t = dialog.type as RingDetailsEvent) {
            is RingDetailsEvent.InfoDialog -> BirthControlInfoDialog(
                StringIds.ringInfoTitle,
                StringIds.ringInfoMessage,
                ResIds.ringInfoBolds,
                ResIds.ringInfoPatterns,
                "81",
                onDismiss = model::resetProgress
            )

            is RingDetailsEvent.DatePicker -> RingDatePicker(
                date = t.ringDate,
                isRingInserted = t.isRingInserted,
                onDateSelected = model::setRingDate,
                onDismiss = model::resetProgress
            )
        }
    }
}
