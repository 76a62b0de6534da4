/*
 * Shows a padded row of two dashboard items, both built from one BirthControlData: the first gives
 * the days on birth control, the second the days until an event, with its text chosen by the days
 * value and pregnancyEnabled.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

@Composable
fun BirthControlDash(
    data: BirthControlData
) {
    Row(
        modifier = Modifier.padding(ThemeDimens.defaultPadding),
        horizontalArrangement = Arrangement.g(),
        verticalAlignment = Alignment.a(),
    ) {
        val days = data.birthControlDays
        // toIntOrNull gives null when the days string is null or not a whole number, so "12"
        // becomes 12 while "abc" becomes null.
        val dayCount = days?.toIntOrNull()
        // A parsed count picks the plural label form (12 selects the "other" form), and any
        // unparsed value falls back to the today label.
        val birthControlText = if (dayCount != null) {
            pluralStringResource(
                R.plurals.birth_control_day_label,
                dayCount
            )
        } else {
            stringResource(R.string.dashboard_today)
        }

        // The title shows the raw days string as it is, even when it did not parse.
        DashboardItem(
            DashboardItemData(
                title = days,
                value = birthControlText,
                secondaryDescription = stringResource(R.string.birth_control_dashboard_label_on_birth_control)
            )
        )

        DashboardItem(
            DashboardItemData(
                title = data.days,
                value = getDaysUntilTopText(data.days, data.pregnancyEnabled),
                description = getDaysUntilBottomText(data.days, data.pregnancyEnabled),
                onClick = { data.listener?.onDashboardItemClick() },
            )
        )
    }
}
