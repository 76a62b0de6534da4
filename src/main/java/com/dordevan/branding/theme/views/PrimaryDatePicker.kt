package com.dordevan.branding.theme.views

import text.DateTimeUtils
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
import w.j_2

/**
 * Bounds used when the caller passes none; they cover 1900-01-01 through 2100-12-31 and also set
 * the picker's year range.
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
    // remember has no keys, so the limits from the first composition stay in force; later changes
    // to lowerLimitDate or upperLimitDate are ignored.
    val dateRangeDates = remember {
        DateRangeSelectableDates(lowerLimitDate, upperLimitDate)
    }
    // The date is taken at start of day and converted with the UTC helper, matching the UTC
    // conversion used when a selection is read back.
    val initialSelectedDateMillis = date?.atStartOfDay()?.let { DateTimeUtils.localDateTimeToUtcEpochMillis(it) }
    // A selected date decides the shown month; endDate is used only when date is null. If both are
    // null, null is passed and the picker picks the month itself.
    val initialDisplayedMonthMillis = initialSelectedDateMillis ?: endDate?.atStartOfDay()?.let { DateTimeUtils.localDateTimeToUtcEpochMillis(it) }
    // The state is remembered, so these initial values apply once; a later change to date does not
    // move the picker.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialSelectedDateMillis,
        initialDisplayedMonthMillis = initialDisplayedMonthMillis,
        yearRange = dateRangeDates.getYearRange(),
        selectableDates = dateRangeDates,
    )
    // Keyed on the selected millis, this also runs on first composition, so a non-null initial
    // date is reported once through onDateSelected. Picking the same day again does not change the
    // key and fires nothing.
    LaunchedEffect(datePickerState.selectedDateMillis) {
        datePickerState.selectedDateMillis?.let { millis ->
            val date = DateTimeUtils.epochMillisToUtcDate(millis)
            onDateSelected(date)
        }
    }
    // With no title or headline and no mode toggle, only the calendar is shown and text entry
    // cannot be reached.
    DatePicker(
        state = datePickerState,
        modifier = modifier
            .clip(j_2.d(ThemeDimens.dp44)),
        colors = primaryDatePickerColors(),
        title = null,
        headline = null,
        showModeToggle = false,
    )
}

/**
 * Read from BrandedTheme on each call so a theme change recolours the picker. The divider uses a
 * fixed theme colour rather than the branded palette.
 */
@Composable
fun primaryDatePickerColors(): DatePickerColors {
    return DatePickerDefaults.colors(
        containerColor = BrandedTheme.colors.getColor5().getContainerColor(),
        weekdayContentColor = BrandedTheme.colors.getColor5().getContentColor(),
        subheadContentColor = BrandedTheme.colors.getColor5().getContentColor(),
        navigationContentColor = BrandedTheme.colors.getColor5().getNavigationContentColor(),
        yearContentColor = BrandedTheme.colors.getColor5().getContentColor(),
        disabledYearContentColor = BrandedTheme.colors.getColor5().getDisabledColor(),
        currentYearContentColor = BrandedTheme.colors.getColor5().getDayContentColor(),
        selectedYearContentColor = BrandedTheme.colors.getColor5().getSelectedContentColor(),
        disabledSelectedYearContentColor = BrandedTheme.colors.getColor5().getDisabledSelectedContentColor(),
        selectedYearContainerColor = BrandedTheme.colors.getColor5().getSelectedContainerColor(),
        disabledSelectedYearContainerColor = BrandedTheme.colors.getColor5().getDisabledColor(),
        dayContentColor = BrandedTheme.colors.getColor5().getDayContentColor(),
        disabledDayContentColor = BrandedTheme.colors.getColor5().getDisabledColor(),
        selectedDayContentColor = BrandedTheme.colors.getColor5().getSelectedContentColor(),
        disabledSelectedDayContentColor = BrandedTheme.colors.getColor5().getDisabledSelectedContentColor(),
        selectedDayContainerColor = BrandedTheme.colors.getColor5().getSelectedContainerColor(),
        disabledSelectedDayContainerColor = BrandedTheme.colors.getColor5().getDisabledColor(),
        todayContentColor = BrandedTheme.colors.getColor5().getTodayContentColor(),
        todayDateBorderColor = BrandedTheme.colors.getColor5().getTodayBorderColor(),
        dividerColor = ThemeColors.getColor73(),
    )
}
