package com.dordevan.community.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Moves the tab indicator to its target left offset without animation. */
internal suspend fun snapTabIndicatorOffset(
    anim: Animatable<Dp, *>,
    targetLeft: Float,
) {
    // targetLeft is taken as dp; snapping cancels any animation running on anim.
    anim.snapTo(targetLeft.dp)
}
