package com.dordevan.branding.theme.views

import androidx.compose.animation.Crossfade
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The expand sign of a collapsible row: a plus while the row is collapsed, fading to a minus when it
 * opens.
 */
@Composable
fun plusToMinusCrossFade(
    iconTint: Color,
    modifier: Modifier = Modifier,
    isCollapsed: Boolean,
) {
    Crossfade(targetState = isCollapsed, modifier = modifier, label = "plusToMinus") { collapsed ->
        Icon(
            imageVector = if (collapsed) Icons.Filled.Add else Icons.Filled.Remove,
            contentDescription = null,
            tint = iconTint,
        )
    }
}
