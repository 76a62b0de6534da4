package com.dordevan.branding.theme.views

import androidx.compose.animation.core.e0_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.dordevan.branding.theme.ThemeColors

import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.r0_2
import dev.chrisbanes.haze.w0_2

import styles.BlurStyles

/**
 * Blur intensity runs from 0f at the start to 0.8f at the end. topHaze uses the same range
 * reversed.
 */
@Composable
fun Modifier.bottomHaze(
    hazeState: HazeState,
    backgroundColor: Color = ThemeColors.getHazeBackground()
): Modifier {
    return applyHaze(hazeState, startAlpha = 0f, endAlpha = 0.8f, backgroundColor)
}

@Composable
fun Modifier.topHaze(
    hazeState: HazeState,
    backgroundColor: Color = ThemeColors.getHazeBackground()
): Modifier {
    return applyHaze(hazeState, startAlpha = 0.8f, endAlpha = 0f, backgroundColor)
}

@Composable
private fun Modifier.applyHaze(
    hazeState: HazeState,
    startAlpha: Float,
    endAlpha: Float,
    backgroundColor: Color = ThemeColors.getHazeTint()
): Modifier {
    // then appends the haze after the receiver's existing modifiers.
    return then(
        Modifier.hazeEffect(
            hazeState,
            style = BlurStyles.tinted(backgroundColor)
        ) {
            configureHazeEffect(startAlpha, endAlpha)
        }
    )
}

/**
 * The two alphas are passed on as startIntensity and endIntensity, in that order.
 */
private fun r0_2.configureHazeEffect(
    initialAlpha: Float,
    targetAlpha: Float
) {
    b(0.05f)
    a(
        w0_2.a.b(
            e0_2.e(),
            startIntensity = initialAlpha,
            endIntensity = targetAlpha
        )
    )
}
