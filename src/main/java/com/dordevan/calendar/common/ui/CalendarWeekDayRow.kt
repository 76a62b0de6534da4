/*
 * Draws one full-width row of weekday headers, with one centered label per entry in the given
 * list, in the order the list supplies them.
 */
package com.dordevan.calendar.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.BrandedTheme
import androidx.compose.material3.MaterialTheme
import com.dordevan.branding.theme.ThemeDimens
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.collections.immutable.PersistentList

@Composable
fun CalendarWeekDayRow(daysOfWeek: PersistentList<DayOfWeek>) {
    // The default locale is read once and used for both the visible short label and the spoken
    // full name, so the two always match in language.
    val locale = Locale.getDefault()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                top = ThemeDimens.dp8,
                bottom = ThemeDimens.dp12
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each label gets weight 1f, so the row width is split evenly among however many days are
        // passed; an empty list draws an empty row with only its padding.
        for (dayOfWeek in daysOfWeek) {
            // The short name is uppercased for display, so in an English locale MONDAY shows as
            // MON.
            Text(
                dayOfWeek.getDisplayName(TextStyle.SHORT, locale).uppercase(),
                modifier = Modifier
                    .weight(1f)
                    // Screen readers announce the full day name instead of the abbreviation
                    .clearAndSetSemantics {
                        contentDescription = dayOfWeek.getDisplayName(TextStyle.FULL, locale)
                    },
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
