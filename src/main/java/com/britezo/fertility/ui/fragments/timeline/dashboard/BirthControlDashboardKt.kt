/*
 * Renders a two-item dashboard row for birth control data. The first item shows the cycle day with
 * a pluralized label. The second shows the leading part of daysUntil, with top and bottom texts
 * built from the same four flags. Both items switch to color63 when pastProjectionWindow is set.
 * Only the second item reacts to clicks, forwarding them to the optional listener's onHideDetails.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R

@Composable
fun BirthControlDash(
  data: BirthControlData,
) {
  Row(
    modifier = Modifier.padding(
      ThemeDimens.dp14
    ),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // toIntOrNull gives null for non-numeric text such as "?" or "365+", which falls back to the
    // fixed plural string. Text like "12" picks the plural form for 12.
    val currentLabel = data.cycleDay.toIntOrNull()?.let {
      pluralStringResource(id = R.plurals.last_period_days_ago_2, it)
    } ?: stringResource(R.string.last_period_days_ago_2_plural)

    val nextLabel = stringResource(R.string.last_period_days_ago_1)

    val first = BottomLine(
      title = data.cycleDay,
      bottomLineOneText = currentLabel,
      bottomLineThreeText = nextLabel,
      color = if (data.pastProjectionWindow) ThemeColors.color63 else ThemeColors.color54
    )
    DashboardItem(
      first
    )

    // substringBefore returns the whole string when there is no '-', so "3-5" gives "3" and "7"
    // stays "7".
    val title = data.daysUntil.substringBefore('-')
    // Both helpers get identical arguments: ttc is passed as isTodayPeriodStart and
    // periodConfirmed as isFutureFertilityDay.
    val currentSubtitle = getDaysUntilTopText(
      daysUntil = data.daysUntil,
      isTodayPeriodStart = data.ttc,
      isLate = data.pastProjectionWindow,
      isFutureFertilityDay = data.periodConfirmed
    )
    val daysUntilLabel = getDaysUntilBottomText(
      daysUntil = data.daysUntil,
      isTodayPeriodStart = data.ttc,
      isLate = data.pastProjectionWindow,
      isFutureFertilityDay = data.periodConfirmed
    )
    // With a null clickListener the click does nothing.
    val second = BottomLine(
      title = title,
      bottomLineOneText = currentSubtitle,
      bottomLineTwoText = daysUntilLabel,
      color = if (data.pastProjectionWindow) ThemeColors.color63 else ThemeColors.color54,
      visible = false,
      onClick = {
        data.clickListener?.onHideDetails()
      }
    )
    DashboardItem(
      second
    )
  }
}
