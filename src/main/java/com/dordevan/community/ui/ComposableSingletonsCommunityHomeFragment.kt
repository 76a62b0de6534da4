/*
 * Defines one shared composable that stacks two full-width bars of 3 dp each, for 6 dp in total,
 * with no spacing between them. The bars use the top and bottom divider colors.
 */
package com.dordevan.community.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.ThemeColors

/**
 * Two full-width colored bars stacked in a column, kept as a single shared lambda instance.
 */
val homeContent: @Composable (() -> Unit) = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Column places its children in order, so this top-colored bar sits above the next one.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .background(color = ThemeColors.dividerTopColor)
        )
        // This bar sits directly under the first one and uses the bottom divider color.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .background(color = ThemeColors.dividerBottomColor)
        )
    }
}
