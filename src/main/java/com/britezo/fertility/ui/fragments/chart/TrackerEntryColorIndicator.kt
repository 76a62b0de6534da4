package com.britezo.fertility.ui.fragments.chart

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R

/**
 * Colours of the fertility chart's entries: the fertility score follows the forecast line.
 */
object FertilityTheme {
    @ColorRes
    val trackerEntryColor: Int = R.color.yellow_60
}

/**
 * The small dot that marks a chart value with the colour of its line.
 */
@Composable
fun TrackerEntryColorIndicator(modifier: Modifier = Modifier, color: Color) {
    Box(
        modifier = modifier
            .size(ThemeDimens.dp12)
            .background(color, CircleShape)
    )
}
