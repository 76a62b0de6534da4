/*
 * Shows a sleep time-range section as three tappable rows: start time, end time and total
 * duration, each sending taps to its own callback. The total comes from section.duration in
 * minutes. formatDuration splits it into hours and leftover minutes with ResourceFormatter and
 * builds localized plural phrases from them.
 */
package com.dordevan.dlp.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.dlp.R
import com.dordevan.dlp.data.model.LogPageColorCategory
import app.form.section.TimeRangeSection
import numberformat.ResourceFormatter
import java.util.Locale

@Composable
fun Sleep(
    section: TimeRangeSection,
    colorCategory: LogPageColorCategory,
    onStartTimeClicked: () -> Unit,
    onEndTimeClicked: () -> Unit,
    onTotalClicked: () -> Unit
) {
    Column(modifier = Modifier.padding(horizontal = ThemeDimens.dp12)) {
        entryRow(
            colorCategory = colorCategory,
            title = stringResource(R.string.sleep_start_time),
            data = getDisplayTime(section.startTime.value),
            onButtonClicked = onStartTimeClicked
        )
        entryRow(
            colorCategory = colorCategory,
            title = stringResource(R.string.sleep_end_time),
            data = getDisplayTime(section.endTime.value),
            onButtonClicked = onEndTimeClicked
        )
        // Calls formatDuration with its default showZeroHours = false, so the plain hours and
        // minutes plurals are used.
        entryRow(
            colorCategory = colorCategory,
            title = stringResource(R.string.sleep_total),
            data = formatDuration(section.duration.value),
            onButtonClicked = onTotalClicked
        )
    }
}

// With showZeroHours the hours part is always shown and the alternate plural forms are used.
@Composable
private fun formatDuration(minutes: Int?, showZeroHours: Boolean = false): String {
    // A null or -1 duration gives an empty string, so the row shows no text instead of a zero
    // duration.
    if (minutes == null || minutes == -1) return ""
    val hours = ResourceFormatter.hours(minutes)
    val remainingMinutes = ResourceFormatter.minutes(minutes)
    // The minutes phrase is always built, even when remainingMinutes is zero, and it ends every
    // result.
    val fmt =
        pluralStringResource(
            if (showZeroHours) {
                R.plurals.duration_minutes
            } else {
                R.plurals.minutes
            },
            remainingMinutes,
            remainingMinutes
        )
    // The hours phrase comes first only when hours is positive or showZeroHours is set. Locale.US
    // fixes only the single-space join, and both phrases stay localized.
    val mm =
        if (hours > 0 || showZeroHours) {
            String.format(
                Locale.US,
                "%s %s",
                pluralStringResource(
                    if (showZeroHours) {
                        R.plurals.duration_hours
                    } else {
                        R.plurals.hours
                    },
                    hours,
                    hours
                ),
                fmt
            )
        } else {
            // In default mode, when hours is zero or less, only the minutes phrase is returned.
            fmt
        }
    return mm
}
