/*
 * Draws a row of two tabs with a themed secondary indicator, bold labels for the selected tab and
 * uppercased string resources. It keeps no state of its own: the caller passes selectedTab in, and
 * a tap only calls onTabSelected with 0 or 1. The highlight therefore moves only when the caller
 * passes the new index back.
 */
package com.dordevan.calendar.pregnancy.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import java.util.Locale
import resources.Strings

/**
 * selectedTab should be 0 or 1; any other value leaves neither tab selected and both labels in
 * normal weight.
 */
@Composable
fun CalendarTabs(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
) {
    // An empty divider lambda removes the row's default bottom divider. The indicator is offset by
    // the same selectedTab index, so the bar sits under the bold tab; Locale.ROOT keeps the
    // uppercasing the same whatever the device locale is.
    SecondaryTabRow(
        selectedTabIndex = selectedTab,
        modifier = Modifier
            .padding(bottom = ThemeDimens.tabRowBottomPadding),
        indicator = {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(selectedTab),
                height = ThemeDimens.tabIndicatorHeight,
                color = ThemeColors.tabIndicatorColor,
            )
        },
        divider = {},
    ) {
        // Tab 0 is the first tab, tab 1 the second; the selected one gets a bold label
        Tab(
            selected = selectedTab == 0,
            onClick = { onTabSelected(0) },
            text = {
                Text(
                    text = stringResource(Strings.calendarTabFirst).uppercase(Locale.ROOT),
                    fontWeight = if (selectedTab == 0) FontWeight.Bold else FontWeight.Normal,
                    style = BrandedTheme.typography.titleLarge,
                )
            },
        )
        // Mirrors the first tab with index 1, which is used in its selected, onClick and
        // fontWeight checks.
        Tab(
            selected = selectedTab == 1,
            onClick = { onTabSelected(1) },
            text = {
                Text(
                    text = stringResource(Strings.calendarTabSecond).uppercase(Locale.ROOT),
                    fontWeight =
                    if (selectedTab == 1) FontWeight.Bold else FontWeight.Normal,
                    style = BrandedTheme.typography.titleLarge,
                )
            },
        )
    }
}
