/*
 * Draws the heading row for a calendar day: the date on the left and, when a day count is known, a
 * centred pill with a weeks-and-days label built from daysSinceLmp. Both strings are computed
 * inside remember blocks keyed on their inputs, so they are rebuilt only when those inputs change.
 * The same text is joined into one description, so assistive technology reads the row as a single
 * heading.
 */
package com.dordevan.calendar.pregnancy.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.data.utils.DateTimeUtils
import calendar.notes.DateRowUiModel
import res.Strings
import java.time.format.DateTimeFormatter
import java.util.Locale

@Composable
fun DateRow(model: DateRowUiModel, modifier: Modifier = Modifier) {
    val resources = LocalResources.current
    // A null date gives null here, and the select-a-date prompt below is used instead; for
    // example, the fifth of March becomes "March 5", with the month name in the default locale.
    val dateStr = remember(model.date) {
        model.date?.format(DateTimeFormatter.ofPattern("MMMM d"))
    }
    val weekDayStr = remember(model.daysSinceLmp) {
        // -1 means there is no day count, and then no pill is drawn; otherwise the pattern fills
        // two number-and-word pairs and the result is lowercased with the default locale.
        if (model.daysSinceLmp != -1) {
            DateTimeUtils.formatWeeksAndDays(
                model.daysSinceLmp,
                "%d %s, %d %s",
                resources
            ).lowercase(Locale.getDefault())
        } else {
            null
        }
    }

    // stringResource is composable, so this fallback has to be resolved here in composition; it
    // cannot go inside the remember lambda above.
    val dateText = dateStr ?: stringResource(Strings.msg_select_a_date_on_the_calendar)
    // With a day count the description becomes the date text, a comma, then the weeks-and-days
    // label; without one it is just the date text.
    val dateRowDesc = if (weekDayStr != null) "$dateText, $weekDayStr" else dateText

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.horizontalPadding,
                top = ThemeDimens.dp9,
                end = ThemeDimens.horizontalPadding
            )
            .semantics(mergeDescendants = true) {
                // Because the descendants are merged and contentDescription is overridden, both
                // Text children are announced as one heading node instead of two.
                heading()
                contentDescription = dateRowDesc
            }
    ) {
        Text(
            text = dateText,
            modifier = Modifier.align(Alignment.CenterStart),
            style = BrandedTheme.typography.headline
        )
        // Box stacks its children, so the centred pill and the start-aligned date share the same
        // space; the pill is composed only when a label exists.
        weekDayStr?.let {
            Text(
                text = it,
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(
                        color = ThemeColors.color89,
                        shape = RoundedCornerShape(ThemeDimens.dp43)
                    )
                    .padding(
                        horizontal = ThemeDimens.dp14,
                        vertical = ThemeDimens.dp8
                    ),
                maxLines = 1,
                style = BrandedTheme.typography.caption1
            )
        }
    }
}
