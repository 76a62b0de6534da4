/*
 * Suspends the caller until the given Dp animatable reaches the new left offset, so code after the
 * call runs only once the motion has finished.
 */
package com.dordevan.community.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.LinearOutSlowInEasing

/** Animates the tab indicator to its target left offset over 250 ms. */
internal suspend fun animateTabIndicatorOffset(
    anim: Animatable<Dp, *>,
    targetLeft: Float,
) {
    // The float is used directly as a dp value rather than converted from pixels, and the
    // indicator starts quickly and slows into place with no start delay.
    anim.animateTo(
        targetValue = targetLeft.dp,
        animationSpec =
            tween(
                durationMillis = 250,
                delayMillis = 0,
                easing = LinearOutSlowInEasing,
            ),
    )
}
