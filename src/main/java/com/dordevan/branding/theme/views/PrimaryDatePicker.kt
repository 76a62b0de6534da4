/*
 * Wraps the Material 3 DatePicker in the brand's look and connects its state to LocalDate values.
 * Incoming dates are turned into epoch millis at the start of the day for the picker state, and
 * DateRangeSelectableDates supplies the selectable range. Each change of the selected millis is
 * turned back into a LocalDate and passed to the caller. primaryDatePickerColors supplies the
 * palette and is public, so other pickers can use it too.
 */
package com.dordevan.branding.theme.views

import text.epochMillisToUtcDate
import text.localDateTimeToUtcEpochMillis
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import java.time.LocalDate
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * These are the default bounds handed to DateRangeSelectableDates when the caller gives none.
 */
private val defaultLowerLimitDate = LocalDate.of(1900, 1, 1)
private val defaultUpperLimitDate = LocalDate.of(2100, 12, 31)

/**
 * A primary themed date picker.
 *
 * @param date Initial date to show in the calendar view.
 * @param onDateSelected Callback when date is selected.
 * @param modifier Modifiers.
 * @param endDate Date whose month is displayed when no date is selected.
 * @param lowerLimitDate The earliest date that can be selected.
 * @param upperLimitDate The latest date that can be selected.
 */
@Composable
fun PrimaryDatePicker(
    date: LocalDate?,
    onDateSelected: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    endDate: LocalDate? = null,
    lowerLimitDate: LocalDate = defaultLowerLimitDate,
    upperLimitDate: LocalDate = defaultUpperLimitDate,
) {
    // remember has no keys, so the range built from the first composition's limits is kept, and
    // later changes to lowerLimitDate or upperLimitDate are not picked up.
    val dateRangeDates = remember {
        DateRangeSelectableDates(lowerLimitDate, upperLimitDate)
    }
    val initialSelectedDateMillis = date?.atStartOfDay()?.let { it.localDateTimeToUtcEpochMillis() }
    // With no selected date, the calendar opens on the month of endDate; if both are null, the
    // picker state uses its own default month.
    val initialDisplayedMonthMillis = initialSelectedDateMillis ?: endDate?.atStartOfDay()?.let { it.localDateTimeToUtcEpochMillis() }
    // The initial values here are read only when the state is first created, so a later change to
    // date does not move the selection.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialSelectedDateMillis,
        initialDisplayedMonthMillis = initialDisplayedMonthMillis,
        yearRange = dateRangeDates.yearRange,
        selectableDates = dateRangeDates,
    )
    // The effect is keyed on the selected millis, so it also runs on the first composition: a
    // non-null initial date is reported to onDateSelected at once, and each later pick is reported
    // once.
    LaunchedEffect(datePickerState.selectedDateMillis) {
        // A null selection skips the callback.
        datePickerState.selectedDateMillis?.let { millis ->
            val date = epochMillisToUtcDate(millis)
            onDateSelected(date)
        }
    }
    // The title, the headline and the input-mode toggle are hidden, leaving only the calendar,
    // which is clipped to rounded corners.
    DatePicker(
        state = datePickerState,
        modifier = modifier
            .clip(RoundedCornerShape(ThemeDimens.dp44)),
        colors = primaryDatePickerColors(),
        title = null,
        headline = null,
        showModeToggle = false,
    )
}

@Composable
fun primaryDatePickerColors(): DatePickerColors {
    // Year colours reuse the day colours, and the disabled selected containers take
    // disabledDayContentColor.
    return DatePickerDefaults.colors(
        containerColor = BrandedTheme.colors.calendarColors.containerColor,
        weekdayContentColor = BrandedTheme.colors.calendarColors.weekdayContentColor,
        subheadContentColor = BrandedTheme.colors.calendarColors.titleContentColor,
        navigationContentColor = BrandedTheme.colors.calendarColors.navigationContentColor,
        yearContentColor = BrandedTheme.colors.calendarColors.dayContentColor,
        disabledYearContentColor = BrandedTheme.colors.calendarColors.disabledDayContentColor,
        currentYearContentColor = BrandedTheme.colors.calendarColors.dayContentColor,
        selectedYearContentColor = BrandedTheme.colors.calendarColors.selectedDayContentColor,
        disabledSelectedYearContentColor = BrandedTheme.colors.calendarColors.disabledSelectedDayContentColor,
        selectedYearContainerColor = BrandedTheme.colors.calendarColors.selectedDayContainerColor,
        disabledSelectedYearContainerColor = BrandedTheme.colors.calendarColors.disabledDayContentColor,
        dayContentColor = BrandedTheme.colors.calendarColors.dayContentColor,
        disabledDayContentColor = BrandedTheme.colors.calendarColors.disabledDayContentColor,
        selectedDayContentColor = BrandedTheme.colors.calendarColors.selectedDayContentColor,
        disabledSelectedDayContentColor = BrandedTheme.colors.calendarColors.disabledSelectedDayContentColor,
        selectedDayContainerColor = BrandedTheme.colors.calendarColors.selectedDayContainerColor,
        disabledSelectedDayContainerColor = BrandedTheme.colors.calendarColors.disabledDayContentColor,
        todayContentColor = BrandedTheme.colors.calendarColors.todayDateContentColor,
        todayDateBorderColor = BrandedTheme.colors.calendarColors.todayDateBorderColor,
        dividerColor = ThemeColors.color73,
    )
}
