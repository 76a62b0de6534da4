package com.dordevan.branding.theme.extensions

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a scrollbar within the content of
 * this LazyColumn or LazyRow Composable.
 *
 * @param state State of the lazy list.
 * @param horizontal Draws a vertical Scrollbar if false.
 * @param alignEnd When set to true, the scrollbar is vertically
 *   displayed on the right of the screen.
 * @param thickness Scrollbar thickness. Default is 3 dp.
 * @param fixedKnobRatio Draws a fixed size knob proportionally to
 *   the size of its track if non-null. Otherwise, the knob ratio
 *   depends on the scroll state.
 * @param knobCornerRadius The corner radius used to draw the knob
 *   of the scrollbar. Default is 4 dp.
 * @param trackCornerRadius The corner radius used to draw the
 *   track of the scrollbar. Set it to 0 for a rectangular track.
 *   Default is 2 dp.
 * @param knobColor The color of the knob.
 * @param trackColor The color of the track. Set its alpha to 0 to
 *   hide the track.
 * @param hiddenAlpha The minimum amount of alpha applied
 *   to the color of the scrollbar.
 * @param visibleAlpha The maximum amount of alpha applied
 *   to the color of the scrollbar.
 * @param fadeInAnimationDurationMs The amount of time it takes for
 *   the scrollbar to fade in when a scroll is detected, in
 *   milliseconds.
 * @param fadeOutAnimationDurationMs The amount of time it takes for
 *   the scrollbar to fade out when a scroll is stopped, in
 *   milliseconds.
 * @param fadeOutAnimationDelayMs The amount of time it waits to
 *   start the scrollbar fade out when a scroll is stopped, in
 *   milliseconds.
 */
fun Modifier.lazyListScrollbar(
    state: LazyListState,
    horizontal: Boolean,
    alignEnd: Boolean = true,

    thickness: Dp = 3.dp,
    fixedKnobRatio: Float? = null,
    knobCornerRadius: Dp = 4.dp,
    trackCornerRadius: Dp = 2.dp,
    knobColor: Color = Color.c(),
    trackColor: Color = Color.d(),
    padding: Dp = 1.dp,

    visibleAlpha: Float = 1f,
    hiddenAlpha: Float = 0f,
    fadeInAnimationDurationMs: Int = 150,
    fadeOutAnimationDurationMs: Int = 500,
    fadeOutAnimationDelayMs: Int = 250
) = composed {

    // These checks throw IllegalStateException when the modifier is composed, not when it is
    // created.
    check(thickness > 0.dp) {
        "Thickness must be a positive integer."
    }
    if (fixedKnobRatio != null) {
        // The knob must be shorter than the track. No lower bound is checked.
        check(fixedKnobRatio < 1f) {
            "A fixed knob ratio must be smaller than 1."
        }
    }
    check(knobCornerRadius >= 0.dp) {
        "Knob corner radius must be greater than or equal to 0."
    }
    check(trackCornerRadius >= 0.dp) {
        "Track corner radius must be greater than or equal to 0."
    }
    check(hiddenAlpha <= visibleAlpha) {
        "Hidden alpha cannot be greater than visible alpha."
    }
    check(fadeInAnimationDurationMs >= 0) {
        "Fade in animation duration must be greater than or equal to 0."
    }
    check(fadeOutAnimationDurationMs >= 0) {
        "Fade out animation duration must be greater than or equal to 0."
    }
    check(fadeOutAnimationDelayMs >= 0) {
        "Fade out animation delay must be greater than or equal to 0."
    }

    // Fade-in starts at once when a scroll begins. Fade-out first waits for the delay, then runs
    // for its own duration.
    val alpha by animateFloatAsState(
        targetValue = if (state.isScrollInProgress) {
            visibleAlpha
        } else {
            hiddenAlpha
        },
        animationSpec = tween(
            durationMillis = if (state.isScrollInProgress) {
                fadeInAnimationDurationMs
            } else {
                fadeOutAnimationDurationMs
            },
            delayMillis = if (!state.isScrollInProgress) {
                fadeOutAnimationDelayMs
            } else {
                0
            }
        ),
        label = "LazyList scrollbar alpha"
    )

    drawWithContent {
        // The content is drawn first so the track and knob paint over it.
        drawContent()

        // With no visible items there is nothing to measure, so only the content is drawn.
        val firstVisibleElementIndex = state.layoutInfo
            .visibleItemsInfo
            .firstOrNull()
            ?: return@drawWithContent

        // After scrolling stops, drawing continues until the fade-out brings alpha to 0. Once
        // fully hidden, no drawing is done.
        val needDrawScrollbar = state.isScrollInProgress || alpha > 0.0f
        if (!needDrawScrollbar) {
            return@drawWithContent
        }

        val trackLength = if (horizontal) { size.width - 2 * padding.toPx() } else {
            // The vertical track excludes the padding at both ends.
            size.height - 2 * padding.toPx()
        }

        // Size of the first visible item (in pixels)
        val viewportLength = firstVisibleElementIndex.size

        // Estimated size of the whole content (in pixels)
        val estimatedFullListSize = state.layoutInfo.totalItemsCount * viewportLength

        // First pixel of the visible part of the composable
        val areaOffset = state.firstVisibleItemIndex * viewportLength +
                state.firstVisibleItemScrollOffset

        // The knob's start maps the scrolled pixel offset onto the track. Example: a 1000 px
        // track, 50 items of 100 px (5000 px estimated) and item 10 scrolled by 40 px give padding
        // + 1000 / 5000 × 1040 = padding + 208 px.
        val thumbOffset = padding.toPx() + if (fixedKnobRatio != null) {
            // A fixed-size knob travels the track minus its own length over the scrollable range.
            (areaOffset / (estimatedFullListSize - trackLength).coerceAtLeast(1f)).coerceIn(0f, 1f) * (1 - fixedKnobRatio) * trackLength
        } else {
            trackLength / estimatedFullListSize.toFloat() * areaOffset
        }

        val thumbLength = if (fixedKnobRatio != null) {
            // A fixed ratio ignores the content size. For example, 0.2 on a 1000 px track always
            // gives 200 px.
            fixedKnobRatio * trackLength
        } else {
            // The knob length shrinks as the estimated content grows. With the same numbers, 1000
            // × 1000 / 5000 gives a 200 px knob.
            trackLength * trackLength / estimatedFullListSize.toFloat()
        }

        // Draw the track
        val trackOffset = if (horizontal && alignEnd) {
            // With alignEnd, a horizontal bar sits on the bottom edge.
            Offset(padding.toPx(), size.height - thickness.toPx())
        } else if (horizontal && !alignEnd) {
            Offset(padding.toPx(), 0f)
        } else if (alignEnd) {
            // With alignEnd, a vertical bar sits on the right edge.
            Offset(size.width - thickness.toPx(), padding.toPx())
        } else {
            Offset(0f, padding.toPx())
        }
        val trackSize = if (horizontal) {
            Size(
                size.width - (2 * padding.toPx()),
                thickness.toPx()
            )
        } else {
            Size(
                thickness.toPx(),
                size.height - (2 * padding.toPx())
            )
        }
        // Track and knob use the same animated alpha, so they fade together.
        drawRoundRect(
            color = trackColor,
            topLeft = trackOffset,
            size = trackSize,
            cornerRadius = CornerRadius(
                x = trackCornerRadius.toPx(),
                y = trackCornerRadius.toPx()
            ),
            alpha = alpha
        )

        // Draw the scrollbar
        val knobOffset = if (horizontal && alignEnd) {
            // The knob shares the track's cross-axis position. Only its main-axis start follows
            // the scroll.
            Offset(thumbOffset, size.height - thickness.toPx())
        } else if (horizontal) {
            Offset(thumbOffset, 0f)
        } else if (alignEnd) {
            Offset(size.width - thickness.toPx(), thumbOffset)
        } else {
            Offset(0f, thumbOffset)
        }

        val knobSize = if (horizontal) {
            Size(thumbLength, thickness.toPx())
        } else {
            Size(thickness.toPx(), thumbLength)
        }
        drawRoundRect(
            color = knobColor,
            topLeft = knobOffset,
            size = knobSize,
            cornerRadius = CornerRadius(
                x = knobCornerRadius.toPx(),
                y = knobCornerRadius.toPx()
            ),
            alpha = alpha
        )
    }
}
