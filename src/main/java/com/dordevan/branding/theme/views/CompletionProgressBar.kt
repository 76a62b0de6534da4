/*
 * Draws a circular progress ring with a percentage label in its centre. When animate is true, the
 * ring and the label both count up from zero to percent the first time the bar is composed. A
 * remembered flag starts out false, so the first targets are 0. A launched effect then sets the
 * flag, which switches the targets to percent and starts two 700 ms tweens: one drives the ring's
 * fraction and one drives the shown number.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

@Composable
fun CompletionProgressBar(
    modifier: Modifier = Modifier,
    size: Dp = ThemeDimens.dp36,
    percent: Int = 100,
    trackColor: Color = ThemeColors.color75,
    color: Color = ThemeColors.color15,
    contentDescription: String = "",
    animate: Boolean = true
) {

    var animationPlayed by remember { mutableStateOf(false) }
    // With animate false the targets equal percent from the start, so nothing animates on entry.
    val currentPercent = if (!animationPlayed && animate) {
        0 // starting percentage value to animate
    } else {
        percent
    }
    // The label gets its own int animation, so it steps through whole numbers while the ring moves
    // smoothly.
    val animatedPercent = animateIntAsState(
        targetValue = currentPercent,
        animationSpec = tween(
            durationMillis = 700,
            easing = FastOutSlowInEasing
        )
    )
    // For example, percent 40 gives a target fraction of 0.4 for the ring.
    val animatedFraction = animateFloatAsState(
        targetValue = currentPercent / 100f,
        animationSpec = tween(
            durationMillis = 700,
            easing = FastOutSlowInEasing
        )
    )

    // The key never changes, so this runs once after the first composition with target 0, which is
    // what lets the tweens start from zero.
    LaunchedEffect(key1 = true) {
        animationPlayed = true
    }

    // clearAndSetSemantics replaces the children's semantics, so accessibility services read only
    // contentDescription, not the number and percent sign.
    Box(
        modifier = modifier
            .clearAndSetSemantics {
                this.contentDescription = contentDescription
            }
            .fillMaxWidth()
            .padding(bottom = ThemeDimens.dp6),
        contentAlignment = Alignment.Center
    ) {
        // Passing progress as a lambda reads the animated value while drawing.
        CircularProgressIndicator(
            progress = { animatedFraction.value },
            modifier = Modifier.size(size),
            color = color,
            strokeWidth = ThemeDimens.dp12,
            trackColor = trackColor,
            strokeCap = StrokeCap.Butt,
            gapSize = ThemeDimens.dp1
        )
        Row(
            modifier = Modifier.padding(start = ThemeDimens.dp9),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = animatedPercent.value.toString(),
                style = BrandedTheme.typography.title2
            )
            Text(
                text = "%",
                style = BrandedTheme.typography.footnote
            )
        }
    }
}
