/*
 * Draws the calendar legend as two rows of three icon-and-label items on the calendar container
 * background. Every item gets weight 1f, so the three items in a row share its width equally. The
 * same dp9 spacing separates the two rows and the items within each row.
 */
package com.dordevan.calendar.pregnancy.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.calendar.common.ui.LegendItem
import res.Icons
import res.Strings

@Composable
fun Legend(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(BrandedTheme.colors.calendarColors.containerColor)
            .padding(
                horizontal = ThemeDimens.horizontalPadding,
                vertical = ThemeDimens.dp9
            ),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
    ) {
        // Modifier.weight is only available in this RowScope, so the weighted modifier is built
        // here and passed to LegendItem as its modifier.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
        ) {
            LegendItem(Icons.ic_legend_upper_start, Strings.legend_upper_start, Modifier.weight(1f))
            LegendItem(Icons.ic_legend_upper_middle, Strings.legend_upper_middle, Modifier.weight(1f))
            LegendItem(Icons.ic_legend_upper_end, Strings.legend_upper_end, Modifier.weight(1f))
        }
        // This second row uses the same weights and spacing as the first, so its three items line
        // up under the ones above.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
        ) {
            LegendItem(Icons.ic_legend_lower_start, Strings.legend_lower_start, Modifier.weight(1f))
            LegendItem(Icons.ic_legend_lower_middle, Strings.legend_lower_middle, Modifier.weight(1f))
            LegendItem(Icons.ic_legend_lower_end, Strings.legend_lower_end, Modifier.weight(1f))
        }
    }
}
