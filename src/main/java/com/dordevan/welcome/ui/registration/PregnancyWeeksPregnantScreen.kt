/*
 * Lets a user say how far along a pregnancy is as weeks plus days, and turns that pair into a
 * start date passed to the caller. The screen seeds both picks from the date already held by the
 * wrapper, split into whole weeks and leftover days counted back from today. It rebuilds and
 * reports the date each time both picks are set. Dismissing either menu while the wrapper holds no
 * date applies a default.
 */
package com.dordevan.welcome.ui.registration

import android.content.res.Resources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import appresources.ResourceIds
import appresources.R
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.OutlinedPrimaryDropdownMenu
import com.dordevan.branding.theme.views.inputLabel
import com.britezo.ovia.viewmodel.ViewItem
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import app.resources.StringRes2
import androidx.compose.ui.res.stringResource
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@Composable
fun PregnancyWeeksPregnantScreen(wrapper: ViewItem<Any?>, onDateSelected: (LocalDate) -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        inputLabel(
            text = stringResource(ResourceIds.weeksPregnantLabel),
            modifier = Modifier.padding(top = ThemeDimens.dp12),
            isRequired = true,
        )

        val context = LocalResources.current
        // Remembered without keys, so the option lists are built on first composition and kept
        // while this call stays in the composition.
        val weekOptions = remember { buildWeekOptions(context) }
        val dayOptions = remember { buildDayOptions(context) }

        // Example: a stored date 30 days ago seeds 4 weeks (30 / 7) and 2 days (30 % 7). A null
        // value leaves both null, so nothing is reported until both menus have a pick.
        var selectedWeeks by remember { mutableStateOf(weeksSince(wrapper.keyValue as LocalDate?)) }
        var selectedDays by remember { mutableStateOf(daysIntoWeek(wrapper.keyValue as LocalDate?)) }

        // Keyed on both picks, so it reruns after every change and also once on entry when a
        // stored date seeded both values; 4 weeks and 2 days reports the date 30 days back.
        LaunchedEffect(selectedWeeks, selectedDays) {
            if (selectedWeeks != null && selectedDays != null) {
                // The start date is today minus the selected weeks and days.
                val provoLMP = LocalDate.now().minusDays((selectedWeeks!! * 7 + selectedDays!!).toLong())
                onDateSelected(provoLMP)
            }
        }


        // Falls back to 4 weeks and 0 days when the wrapper holds no date.
        val resetIfNoInitialValue = {
            if (wrapper.keyValue == null) {
                selectedWeeks = 4
                selectedDays = 0
            }
        }
        Row(
            modifier = Modifier.padding(top = ThemeDimens.dp6),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the option whose value equals the pick, else the placeholder; a stored date
            // 301 or more days back gives 43 weeks, which matches no option.
            OutlinedPrimaryDropdownMenu(
                items = weekOptions,
                value = weekOptions.firstOrNull { it.value == selectedWeeks }?.name
                    ?: stringResource(ResourceIds.weeksPlaceholder),
                label = stringResource(ResourceIds.weeksPregnantLabel),
                modifier = Modifier.weight(1f),
                onItemChanged = { selectedWeeks = it.toInt() },
                onDismiss = resetIfNoInitialValue,
            )
            OutlinedPrimaryDropdownMenu(
                items = dayOptions,
                value = dayOptions.firstOrNull { it.value == selectedDays }?.name
                    ?: stringResource(StringRes2.daysPlaceholder),
                label = stringResource(StringRes2.daysPlaceholder),
                modifier = Modifier.weight(1f),
                onItemChanged = { selectedDays = it.toInt() },
                onDismiss = resetIfNoInitialValue,
            )
        }
    }
}

/**
 * Builds 43 entries for weeks 0 through 42; each count is passed both as the plural quantity and
 * as the format argument.
 */
private fun buildWeekOptions(context: Resources): PersistentList<NamedValue> =
    (0..42)
        .map { weeksNumber ->
            NamedValue(context.getQuantityString(R.plurals.preg_weeks_count, weeksNumber, weeksNumber), weeksNumber)
        }
        .toPersistentList()

/**
 * Days 0 through 6 cover every remainder daysIntoWeek gives for a past date.
 */
private fun buildDayOptions(context: Resources): PersistentList<NamedValue> =
    (0..6)
        .map { daysNumber ->
            NamedValue(context.getQuantityString(R.plurals.days_count, daysNumber, daysNumber), daysNumber)
        }
        .toPersistentList()

/**
 * Counts days from the date to today and truncates toward zero, so a future date yields zero or a
 * negative value.
 */
private fun weeksSince(date: LocalDate?): Int? =
    date?.let { (ChronoUnit.DAYS.between(it, LocalDate.now()) / 7).toInt() }

/**
 * Remainder of the same day count; it is negative for a date after today and then matches no day
 * option.
 */
private fun daysIntoWeek(date: LocalDate?): Int? =
    date?.let { (ChronoUnit.DAYS.between(it, LocalDate.now()) % 7).toInt() }
