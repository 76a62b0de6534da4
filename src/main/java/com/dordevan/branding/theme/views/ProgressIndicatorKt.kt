/*
 * Draws the app's loading indicators in Compose: a themed linear bar and an animated four-dot
 * indicator with several wrappers. ProgressIndicator builds a box with a background that can
 * optionally fill the screen and be announced to accessibility services. Inside it, ProgressDots
 * draws four dots driven by one shared infinite transition. Each dot slides sideways while its two
 * stacked circles fade, and the dots are staggered by a quarter of the 1800 ms cycle. The wrappers
 * only pick colors, sizes and back-press handling before calling ProgressIndicator.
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
import androidx.compose.runtime.getValue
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

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

import resources.DialogResources

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

/**
 * fillMaxWidth is added after the caller's modifier, so the bar fills whatever width that modifier
 * leaves.
 */
@Composable
fun LinearProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = ThemeColors.color10,
    trackColor: Color = ThemeColors.color15,
) = MaterialLinearProgressIndicator(
    modifier = modifier.fillMaxWidth(),
    color = color,
    trackColor = trackColor,
)

/**
 * The scrim color is both the box background and the fill of each dot's lower circle, with four
 * fixed theme colors for the dots.
 */
@Composable
fun ProgressIndicatorWithScrim(
    modifier: Modifier = Modifier,
) = ProgressIndicator(
    modifier,
    fillMaxSize = true,
    color = ThemeColors.color19,
    colors = persistentListOf(
        ThemeColors.color13,
        ThemeColors.color11,
        ThemeColors.color10,
        ThemeColors.color8,
    ),
)

@Composable
fun BlockingProgressIndicator(
    modifier: Modifier = Modifier,
    announce: Boolean = true,
    fillMaxSize: Boolean = true,
    dotSize: Dp = ThemeDimens.dp14,
    color: Color = ThemeColors.color75,
    withBackground: Boolean = true,
) {
    // Consumes back presses while the indicator is shown
    BackHandler { }
    // When withBackground is false, the transparent color also reaches ProgressDots as the
    // lower-circle fill, so only the colored circles show.
    ProgressIndicator(
        modifier,
        // Without a background the dots sit straight on the screen under them.
        color = if (withBackground) color else Color.Transparent,
        dotSize = dotSize,
        fillMaxSize = fillMaxSize,
        announce = announce,
    )
}

@Composable
fun ProgressIndicator(
    modifier: Modifier = Modifier,
    announce: Boolean = true,
    fillMaxSize: Boolean = true,
    dotSize: Dp = ThemeDimens.dp14,
    color: Color = ThemeColors.color75,
    colors: ImmutableList<Color> = persistentListOf(
        BrandedTheme.colors.dot1,
        BrandedTheme.colors.dot2,
        BrandedTheme.colors.dot3,
        BrandedTheme.colors.dot4,
    ),
) {
    val description = stringResource(DialogResources.progressDescription)
    Box(
        modifier = modifier
            .background(color)
            .then(
                when {
                    // clearAndSetSemantics drops the dots' own semantics so accessibility services
                    // read only this description; with announce false the box adds no semantics.
                    announce -> Modifier.clearAndSetSemantics { contentDescription = description }
                    else -> Modifier
                }
            )
            .then(if (fillMaxSize) Modifier.fillMaxSize() else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        // The background color is passed on as the fill of each dot's lower circle.
        ProgressDots(dotSize, colors, color)
    }
}

@Composable
private fun ProgressDots(
    dotSize: Dp,
    colors: ImmutableList<Color>,
    color: Color,
) {
    // One transition holds the slide and both fades of all four dots, twelve animations in total,
    // so they stay in phase.
    val transition = rememberInfiniteTransition(label = "infinite transition")
    val duration = 1800
    repeat(4) { index ->
        val startOffset = index * duration / 4
        // Built once per dot, so both circles share one offset animation and move together;
        // FastForward starts the slide already that far into its cycle instead of waiting.
        val modifier = Modifier
            .size(dotSize)
            .offset(
                x = transition.transitionOffset(
                    StartOffset(startOffset, StartOffsetType.FastForward),
                    dotSize,
                ).dp,
            )
        // colors must hold at least one entry, or the modulo divides by zero; with two colors,
        // index 3 gets colors[3 % 2] = colors[1]. The lower circle's fade uses the default Delay
        // start, so it stays at alpha 0 until its offset passes, while the colored circle
        // fast-forwards.
        Dot(
            // Wraps around when fewer colors than dots are given
            color = colors.getOrElse(index) { colors[it % colors.size] },
            fill = color,
            modifier = modifier.then(
                Modifier
                    .alpha(
                        transition.transitionAlpha(
                            StartOffset(startOffset),
                            emphasized = false,
                        ),
                    )
            ),
            colorModifier = modifier.then(
                Modifier
                    .alpha(
                        transition.transitionAlpha(
                            startOffset = StartOffset(startOffset, StartOffsetType.FastForward),
                        ),
                    )
            ),
        )
    }
}

@Composable
private fun InfiniteTransition.transitionAlpha(
    startOffset: StartOffset,
    emphasized: Boolean = true,
): Float {
    // The non-emphasized curve has a control point at y = 2, so its output climbs past 1 (about
    // 1.28 at curve parameter 0.8) before ending at 1.
    val easing =
        if (emphasized) CubicBezierEasing(0.4f, 0f, 0f, 1f) else CubicBezierEasing(0.3f, 0f, 0f, 2f)
    // 900 ms up and 900 ms back in Reverse mode give an 1800 ms period, the same as the slide.
    val alpha by animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = easing),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = startOffset,
        ),
        label = "alpha",
    )
    return alpha
}

@Composable
private fun InfiniteTransition.transitionOffset(
    startOffset: StartOffset,
    dotSize: Dp,
): Float {
    // toInt drops any fractional dp before scaling; the default 14 dp gives 14 * 0.875 * 4 = 49,
    // so each dot travels from -49 to 49.
    val distance = dotSize.value.toInt() * 0.875f * 4
    // Restart snaps back to -distance every 1800 ms; the easing rises fast, flattens midway and
    // rises fast again, so the dots slow near the center.
    val offset by animateFloat(
        initialValue = -distance,
        targetValue = distance,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1800,
                easing = CubicBezierEasing(
                    0f,
                    0.4f,
                    1f,
                    0.6f,
                ),
            ),
            repeatMode = RepeatMode.Restart,
            initialStartOffset = startOffset,
        ),
        label = "offset",
    )
    // A plain number, which the caller turns into dp.
    return offset
}

@Composable
private fun Dot(
    color: Color,
    fill: Color,
    modifier: Modifier = Modifier,
    colorModifier: Modifier = Modifier,
) {
    // TopStart puts both circles at one origin, so with the same size and offset the colored
    // circle, drawn second, covers the fill circle exactly.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = modifier
                .clip(CircleShape)
                .background(
                    fill,
                ),
        )
        Box(
            modifier = colorModifier
                .clip(CircleShape)
                .background(color),
        )
    }
}

/*
 * ProgressIndicator under the names that some screens call it by.
 */
@Composable
fun BrandProgressIndicator(modifier: Modifier = Modifier) {
    // Every other parameter keeps its ProgressIndicator default.
    ProgressIndicator(modifier)
}

@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    ProgressIndicator(modifier)
}
