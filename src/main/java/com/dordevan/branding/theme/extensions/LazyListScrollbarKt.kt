/*
 * Attaches a scrollbar for a LazyListState by appending a LazyListScrollbarElement built from the
 * arguments, so the drawing and fading are left to the node that the element creates.
 */
package com.dordevan.branding.theme.extensions

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The defaults give a vertical bar on the end side, 3dp thick with 1dp padding, and a gray knob on
 * a light gray track. Alpha is 1 when visible and 0 when hidden, with a 150ms fade in and a 500ms
 * fade out that starts 250ms later. Arguments are passed by name, so their order here is free.
 */
fun Modifier.lazyListScrollbar(
    state: LazyListState,
    horizontal: Boolean = false,
    alignEnd: Boolean = true,
    thickness: Dp = 3.dp,
    fixedKnobRatio: Float? = null,
    knobCornerRadius: Dp = 4.dp,
    trackCornerRadius: Dp = 2.dp,
    knobColor: Color = Color.Gray,
    trackColor: Color = Color.LightGray,
    padding: Dp = 1.dp,
    visibleAlpha: Float = 1f,
    hiddenAlpha: Float = 0f,
    fadeInAnimationDurationMs: Int = 150,
    fadeOutAnimationDurationMs: Int = 500,
    fadeOutAnimationDelayMs: Int = 250,
): Modifier = then(
    LazyListScrollbarElement(
        state = state,
        horizontal = horizontal,
        alignEnd = alignEnd,
        thickness = thickness,
        fixedKnobRatio = fixedKnobRatio,
        knobCornerRadius = knobCornerRadius,
        trackCornerRadius = trackCornerRadius,
        knobColor = knobColor,
        trackColor = trackColor,
        padding = padding,
        visibleAlpha = visibleAlpha,
        hiddenAlpha = hiddenAlpha,
        fadeInAnimationDurationMs = fadeInAnimationDurationMs,
        fadeOutAnimationDurationMs = fadeOutAnimationDurationMs,
        fadeOutAnimationDelayMs = fadeOutAnimationDelayMs
    )
)
