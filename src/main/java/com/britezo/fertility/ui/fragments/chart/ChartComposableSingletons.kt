/*
 * Provides a composable lambda for an AnimatedVisibility content slot that draws a loading
 * overlay. A full-size box centres a round, shadowed badge holding a spinner. The outer box
 * attaches NoOpPointerInputHandler with a constant null key, so the handler is never restarted.
 */
package com.britezo.fertility.ui.fragments.chart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

object ChartComposableSingletons {
    val fertilityChartLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(null, NoOpPointerInputHandler.instance),
            contentAlignment = Alignment.Center,
        ) {
            // Shadow comes before background, and both use CircleShape. The badge is therefore
            // drawn as an elevated circle sized to loaderSize.
            Box(
                modifier = Modifier
                    .shadow(elevation = ThemeDimens.dp8, shape = CircleShape)
                    .background(color = ThemeColors.loaderBackground, shape = CircleShape)
                    .size(ThemeDimens.loaderSize),
                contentAlignment = Alignment.Center,
            ) {
                // With no progress value, the indicator is indeterminate, and argument-less
                // progressSemantics() reports indeterminate progress to accessibility services.
                CircularProgressIndicator(
                    modifier = Modifier
                        .progressSemantics()
                        .size(ThemeDimens.loaderIndicatorSize),
                    color = ThemeColors.loaderIndicator,
                )
            }
        }
    }
}
