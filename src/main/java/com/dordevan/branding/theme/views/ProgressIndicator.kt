/*
 * Draws a branded loading indicator of four circular dots that slide sideways and fade in and out,
 * plus a plain Material linear bar. ProgressIndicator builds a root Box with a background, an
 * optional accessibility label and an optional full-screen size, then hands four theme colors to
 * ProgressDots. ProgressDots drives every dot from one shared infinite transition, taking each
 * dot's slide from transitionOffset and the fades of its two stacked circles from transitionAlpha.
 * BlockingProgressIndicator registers a disabled BackHandler and then draws ProgressIndicator.
 */
package com.dordevan.branding.theme.views

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator as MaterialLinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

import collections.ItemList
import collections.itemListOf
import resources.ProgressStrings

/** Shows a [ProgressIndicator] together with a disabled [BackHandler]. */
@Suppress("UnusedPrivateMember", "EmptyFunctionBlock")
@Composable
fun BlockingProgressIndicator(
    modifier: Modifier = Modifier,
    setSemantics: Boolean = true,
    fullPage: Boolean = true,
    dotSize: Dp = ThemeDimens.dotSize,
    backgroundColor: Color = ThemeColors.blockingBackground,
) {
    BackHandler(enabled = false) {}

    // Every argument is passed through unchanged, so this has the same layout and semantics as
    // ProgressIndicator.
    ProgressIndicator(
        modifier = modifier,
        setSemantics = setSemantics,
        fullPage = fullPage,
        dotSize = dotSize,
        backgroundColor = backgroundColor,
    )
}

/**
 * Draws the background circle first and the colored circle on top of it. Each circle gets its size
 * and fade only from the modifier passed in, so with the default Modifier both empty boxes measure
 * to zero.
 */
@Composable
private fun Dot(
    color: Color,
    backgroundColor: Color,
    backgroundModifier: Modifier = Modifier,
    foregroundModifier: Modifier = Modifier,
) {
    Box {
        Box(modifier = backgroundModifier
            .clip(CircleShape)
            .background(backgroundColor)
        )
        Box(modifier = foregroundModifier
            .clip(CircleShape)
            .background(color)
        )
    }
}

/** Draws a full-width [MaterialLinearProgressIndicator]. */
@Suppress("UnusedPrivateMember")
@Composable
fun LinearProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = ThemeColors.progress,
    backgroundColor: Color = ThemeColors.track,
) {
    // No progress value is passed, so the indeterminate Material overload is used. fillMaxWidth is
    // appended to the caller's modifier.
    MaterialLinearProgressIndicator(
        modifier = modifier.fillMaxWidth(),
        color = color,
        trackColor = backgroundColor,
    )
}

@Composable
private fun ProgressDots(
    dotSize: Dp,
    colors: ItemList<Color>,
    backgroundColor: Color,
) {
    val animationDuration = 1_800
    val dotCount = 4
    // One shared transition runs all eight alpha animations and four offset animations, keeping
    // them in lockstep.
    val infiniteTransition = rememberInfiniteTransition(label = "infinite transition")

    // colors must have entries for indices 0 to 3, because each pass reads colors[i].
    for (i in 0 until dotCount) {
        // Spreads the dots evenly over one cycle: 1_800 / 4 = 450, so the dots start at 0, 450,
        // 900 and 1350 ms.
        val delay = animationDuration / dotCount * i
        val animationOffset = transitionOffset(
            transition = infiniteTransition,
            offset = StartOffset(
                offsetMillis = delay,
                offsetType = StartOffsetType.Delay,
            ),
            dotSize = dotSize,
        )

        // Both circles of a dot share this size and offset, so they overlap exactly. offset moves
        // where the dot is drawn without changing its measured size.
        val modifier = Modifier
            .size(size = dotSize)
            .offset(x = animationOffset.dp, y = 0.dp)

        // The background circle uses the overshooting curve (easeIn = false) and the foreground
        // uses the default curve. Both have the same delay, so the two layers fade differently at
        // each moment.
        val backgroundModifier = modifier
            .then(Modifier.alpha(transitionAlpha(infiniteTransition, StartOffset(delay), false)))

        val foregroundModifier = modifier
            .then(
                Modifier.alpha(
                    transitionAlpha(
                        infiniteTransition,
                        StartOffset(offsetMillis = delay, offsetType = StartOffsetType.Delay),
                    )
                )
            )

        Dot(
            color = colors[i],
            backgroundColor = backgroundColor,
            backgroundModifier = backgroundModifier,
            foregroundModifier = foregroundModifier,
        )
    }
}

/**
 * Centers the dots in a Box. With fullPage = false the Box wraps children that are each dotSize
 * square, so the sliding dots draw beyond its bounds.
 */
@Composable
fun ProgressIndicator(
    modifier: Modifier = Modifier,
    setSemantics: Boolean = true,
    fullPage: Boolean = true,
    dotSize: Dp = ThemeDimens.dotSize,
    backgroundColor: Color = ThemeColors.blockingBackground,
) {
    val inProgress = stringResource(ProgressStrings.inProgress)

    var m = modifier.background(backgroundColor)
        // Set accessibility information on the root composable
        .let {
            // Replaces the semantics of this node and all its children with the one localized
            // description, so screen readers announce a single element.
            if (setSemantics) {
                it.clearAndSetSemantics {
                    contentDescription = inProgress
                }
            } else {
                it
            }
        }
    m = if (fullPage) m.fillMaxSize() else m

    Box(
        modifier = m,
        contentAlignment = Alignment.Center,
    ) {
        // The dot colors come from BrandedTheme, while the background defaults to ThemeColors.
        ProgressDots(
            dotSize = dotSize,
            colors = itemListOf(
                BrandedTheme.colors.dot1,
                BrandedTheme.colors.dot2,
                BrandedTheme.colors.dot3,
                BrandedTheme.colors.dot4
            ),
            backgroundColor = backgroundColor,
        )
    }
}

/**
 * Animates from 0 to 1 over 900 ms and then back again, so one fade in and out takes 1800 ms, the
 * same as the slide period. The easeIn = false curve has a control point at y = 2.0, so its value
 * goes above 1, for example about 1.28 at Bezier parameter 0.8.
 */
@Composable
private fun transitionAlpha(
    transition: InfiniteTransition,
    offset: StartOffset,
    easeIn: Boolean = true,
): Float {
    return transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 900,
                delayMillis = 0,
                easing = if (easeIn)
                    CubicBezierEasing(0.4f, 0.0f, 0.0f, 1.00f)
                else
                    CubicBezierEasing(0.3f, 0.0f, 0.0f, 2.00f)
            ),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = offset,
        ),
        label = "alpha",
    ).let { alpha -> alpha.value }
}

@Composable
private fun transitionOffset(
    transition: InfiniteTransition,
    offset: StartOffset,
    dotSize: Dp,
): Float {
    // The dot size is truncated to whole dp first. An 8.6 dp dot gives 8 * 0.875 * 4 = 28, so the
    // dot slides from -28 dp to 28 dp.
    val offsetWidth = dotSize.value.toInt() * 0.875f * 4
    // Restart jumps back to the left end every 1800 ms. The easing rises fast, flattens in the
    // middle and then rises again, so each dot lingers near the center.
    return transition.animateFloat(
        initialValue = -offsetWidth.toFloat(),
        targetValue = offsetWidth,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1_800,
                delayMillis = 0,
                easing = CubicBezierEasing(0.0f, 0.4f, 1.00f, 0.6f)
            ),
            repeatMode = RepeatMode.Restart,
            initialStartOffset = offset,
        ),
        label = "offset",
    ).let { offset -> offset.value }
}
