/*
 * Wraps the scrollbar settings for a lazy list as a Compose modifier element. create builds a
 * LazyListScrollbarNode from all fifteen values when the modifier is attached. On later
 * recompositions Compose compares the new element with the old one, and if they differ it calls
 * update, which pushes the same values into the existing node instead of replacing it.
 * inspectableProperties only reports the values to tooling.
 */
package com.dordevan.branding.theme.extensions

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Dp

/**
 * Being a data class, equality covers every constructor value, including state, so a change to any
 * one of them makes Compose call update on the node.
 */
internal data class LazyListScrollbarElement(
    private val state: LazyListState,
    private val horizontal: Boolean,
    private val alignEnd: Boolean,
    private val thickness: Dp,
    private val fixedKnobRatio: Float?,
    private val knobCornerRadius: Dp,
    private val trackCornerRadius: Dp,
    private val knobColor: Color,
    private val trackColor: Color,
    private val padding: Dp,
    private val visibleAlpha: Float,
    private val hiddenAlpha: Float,
    private val fadeInAnimationDurationMs: Int,
    private val fadeOutAnimationDurationMs: Int,
    private val fadeOutAnimationDelayMs: Int,
) : ModifierNodeElement<LazyListScrollbarNode>() {
    /**
     * Arguments are positional, and several share a type (four Dp, two Color, two Float, three
     * Int). This order must therefore stay the node constructor's order, or a value lands in the
     * wrong parameter without a compile error.
     */
    override fun create() = LazyListScrollbarNode(
        state,
        horizontal,
        alignEnd,
        thickness,
        fixedKnobRatio,
        knobCornerRadius,
        trackCornerRadius,
        knobColor,
        trackColor,
        padding,
        visibleAlpha,
        hiddenAlpha,
        fadeInAnimationDurationMs,
        fadeOutAnimationDurationMs,
        fadeOutAnimationDelayMs
    )

    override fun InspectorInfo.inspectableProperties() {
        name = "lazyListScrollbar"

        properties["horizontal"] = horizontal
        properties["alignEnd"] = alignEnd
        properties["thickness"] = thickness
        properties["fixedKnobRatio"] = fixedKnobRatio
        properties["knobCornerRadius"] = knobCornerRadius
        properties["trackCornerRadius"] = trackCornerRadius
        properties["knobColor"] = knobColor
        properties["trackColor"] = trackColor
        properties["padding"] = padding
        properties["visibleAlpha"] = visibleAlpha
        properties["hiddenAlpha"] = hiddenAlpha
        properties["fadeInAnimationDurationMs"] = fadeInAnimationDurationMs
        properties["fadeOutAnimationDurationMs"] = fadeOutAnimationDurationMs
        properties["fadeOutAnimationDelayMs"] = fadeOutAnimationDelayMs
    }

    /**
     * Passes the values in the same positional order as create, so the two argument lists must
     * change together.
     */
    override fun update(node: LazyListScrollbarNode) {
        node.update(
            state,
            horizontal,
            alignEnd,
            thickness,
            fixedKnobRatio,
            knobCornerRadius,
            trackCornerRadius,
            knobColor,
            trackColor,
            padding,
            visibleAlpha,
            hiddenAlpha,
            fadeInAnimationDurationMs,
            fadeOutAnimationDurationMs,
            fadeOutAnimationDelayMs,
        )
    }
}
