/*
 * Shows a time range as three tappable labeled rows for start time, end time and total duration,
 * each sending its click to the matching callback. The total row's text comes from getDisplayMins,
 * which turns a minute count into localized plural text.
 */
package com.dordevan.dlp.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.dlp.R
import com.dordevan.dlp.data.model.LogPageColorCategory
import app.form.section.TimeRangeSection
import numberformat.ResourceFormatter
import java.util.Locale

/**
 * The rows always appear top to bottom as start, end, total, and all of them use the same
 * colorCategory.
 */
@Composable
fun Sleep(
    section: TimeRangeSection,
    colorCategory: LogPageColorCategory,
    onStartTimeClicked: () -> Unit,
    onEndTimeClicked: () -> Unit,
    onTotalClicked: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.horizontalPadding),
        Arrangement.Top,
        Alignment.Start
    ) {
        LabeledEntryRow(
            colorCategory,
            onStartTimeClicked,
            stringResource(id = R.string.start_time),
            getDisplayTime(section.startTime.value)
        )
        LabeledEntryRow(
            colorCategory,
            onEndTimeClicked,
            stringResource(id = R.string.end_time),
            getDisplayTime(section.endTime.value)
        )
        LabeledEntryRow(
            colorCategory,
            onTotalClicked,
            stringResource(id = R.string.total),
            getDisplayMins(section.durationMinutes.value)
        )
    }
}

/**
 * A null or -1 count gives an empty string, so the total row shows no text. Otherwise it builds a
 * plural phrase, which is the short form by default.
 */
@Composable
private fun getDisplayMins(minutes: Int?, isLongFormat: Boolean = false): String =
    if (minutes == null || minutes == -1) {
        ""
    } else {
        val durationMinutes = ResourceFormatter.minutes(minutes)
        val durationHours = ResourceFormatter.hours(minutes)

        // The count is passed twice: once to choose the plural form and once to fill in the
        // number.
        var text = pluralStringResource(
            when (isLongFormat) {
                false -> R.plurals.minutes_short
                true -> R.plurals.minutes_long
            },
            durationMinutes,
            durationMinutes
        )

        // Hours are added only when non-zero or in long format, so a short total under an hour
        // shows just the minutes.
        if (durationHours > 0 || isLongFormat) {
            val hours = pluralStringResource(
                when (isLongFormat) {
                    false -> R.plurals.hours_short
                    true -> R.plurals.hours_long
                },
                durationHours,
                durationHours
            )
            // Hours come first and are joined to the minutes by a space; each part is already
            // localized by its resource.
            text = String.format(Locale.US, "%s %s", hours, text)
        }

        text
    }
