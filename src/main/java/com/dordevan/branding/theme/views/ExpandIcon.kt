/*
 * Uses one down-pointing arrow for both states and turns it half a circle when expanded, rather
 * than swapping between two icons.
 */
package com.dordevan.branding.theme.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color

/**
 * A chevron in [tint] that points down while collapsed and up while [isExpanded].
 */
@Composable
fun ExpandIcon(
    tint: Color,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
) {
    // With a null content description, screen readers skip the chevron, so it gives no spoken
    // expanded or collapsed state.
    Icon(
        imageVector = Icons.Filled.KeyboardArrowDown,
        contentDescription = null,
        modifier = modifier.rotate(if (isExpanded) 180f else 0f),
        tint = tint
    )
}
