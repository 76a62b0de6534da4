/*
 * Adds a tinted, blurred haze that fades in one vertical direction over content tracked by a
 * HazeState. The two public modifiers differ only in gradient direction. Both pass through
 * applyHaze, which chains hazeEffect onto the receiver and then sets noise and a progressive
 * gradient inside the effect block.
 */
package com.dordevan.branding.theme.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.dordevan.branding.theme.ThemeColors

import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect

import styles.BlurStyles
import androidx.compose.animation.core.FastOutLinearInEasing
import dev.chrisbanes.haze.HazeEffectScope
import dev.chrisbanes.haze.HazeProgressive

@Composable
fun Modifier.bottomHaze(
    hazeState: HazeState,
    backgroundColor: Color = ThemeColors.hazeBackground
): Modifier {
    // Intensity runs from 0 at the top to 0.8 at the bottom, so the blur builds toward the lower
    // edge.
    return applyHaze(hazeState, startAlpha = 0f, endAlpha = 0.8f, backgroundColor)
}

@Composable
fun Modifier.topHaze(
    hazeState: HazeState,
    backgroundColor: Color = ThemeColors.hazeBackground
): Modifier {
    // This is the reverse of bottomHaze: the blur is strongest at the top and fades to nothing at
    // the bottom.
    return applyHaze(hazeState, startAlpha = 0.8f, endAlpha = 0f, backgroundColor)
}

@Composable
private fun Modifier.applyHaze(
    hazeState: HazeState,
    startAlpha: Float,
    endAlpha: Float,
    backgroundColor: Color = ThemeColors.hazeTint
): Modifier {
    // then keeps any modifiers already on the receiver ahead of the haze effect.
    return then(
        Modifier.hazeEffect(
            hazeState,
            style = BlurStyles.tinted(backgroundColor)
        ) {
            configureHazeEffect(startAlpha, endAlpha)
        }
    )
}

private fun HazeEffectScope.configureHazeEffect(
    initialAlpha: Float,
    targetAlpha: Float
) {
    noiseFactor = 0.05f
    // FastOutLinearInEasing starts slowly and speeds up, so for bottomHaze the intensity stays
    // near 0 through the upper part and rises steeply near the bottom.
    progressive = (
        HazeProgressive.verticalGradient(
            FastOutLinearInEasing,
            startIntensity = initialAlpha,
            endIntensity = targetAlpha
        )
    )
}
