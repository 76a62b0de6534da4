/*
 * Holds one composable lambda, run in an AnimatedVisibilityScope, that draws a loading overlay. A
 * screen-filling box centers a themed card, and the card centers an indeterminate spinner. All
 * sizes, shapes and colors come from ThemeSpacing, ThemeShapes and ThemeColors.
 */
package com.britezo.fertility.ui.fragments.chart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeSpacing
import shapes.ThemeShapes

/**
 * Keeping the lambda as a val in an object means it is built once, when the object is first used,
 * and the same instance is then reused.
 */
internal object ComposableSingletonsFertilityChartFragmentKt {
    // Full-screen overlay with a centered progress indicator.
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .pointerInput(null) {},
            contentAlignment = Alignment.Center,
        ) {
            // The shadow is applied before the background, and both use the same shape, so the
            // shadow outline follows the card's edges.
            Box(
                modifier =
                    Modifier
                        .shadow(
                            elevation = ThemeSpacing.loadingElevation(),
                            shape = ThemeShapes.loadingShape(),
                        )
                        .background(
                            color = ThemeColors.loadingBackground,
                            shape = ThemeShapes.loadingShape(),
                        )
                        .size(ThemeSpacing.loadingContainerSize()),
                contentAlignment = Alignment.Center,
            ) {
                // No progress value is passed, so the spinner runs indeterminate, and the
                // argument-free progressSemantics marks it that way for accessibility.
                CircularProgressIndicator(
                    modifier =
                        Modifier
                            .progressSemantics()
                            .size(ThemeSpacing.loadingIndicatorSize()),
                    color = ThemeColors.loadingIndicator,
                )
            }
        }
    }
}
