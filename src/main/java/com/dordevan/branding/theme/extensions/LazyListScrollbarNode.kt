/*
 * Draws a scrollbar track and knob on top of a lazy list's content, fading them in while the list
 * scrolls and out after a delay once it stops. Two coroutines watch the list state. One animates a
 * shared alpha when scrolling starts or stops. The other requests a redraw when the first visible
 * item's size, index or offset changes. The coroutines start on attach, restart when `update`
 * receives a different list state object, and are cancelled on detach; `draw` then reads the alpha
 * and the list layout on each frame.
 */
package com.dordevan.branding.theme.extensions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

@Suppress("TooManyFunctions", "LongParameterList")
internal class LazyListScrollbarNode(
    private var listState: LazyListState,
    private var vertical: Boolean,
    private var reverseLayout: Boolean,
    private var thickness: Dp,
    private var fixedKnobRatio: Float?,
    private var knobCornerRadius: Dp,
    private var trackCornerRadius: Dp,
    private var knobColor: Color,
    private var trackColor: Color,
    private var padding: Dp,
    private var visibleAlpha: Float,
    private var hiddenAlpha: Float,
    private var fadeInDuration: Int,
    private var fadeOutDuration: Int,
    private var fadeOutDelay: Int,
) : Modifier.Node(), DrawModifierNode {
    /**
     * Starts at the hidden alpha, so nothing shows until the first scroll raises it.
     */
    private val alphaAnimatable = Animatable(
        initialValue = hiddenAlpha,
    )
    /**
     * Holds the running collectors so they can be cancelled before relaunching or on detach.
     */
    private var scrollObserverJob: Job? = null
    private var layoutObserverJob: Job? = null

    fun update(
        listState: LazyListState,
        vertical: Boolean,
        reverseLayout: Boolean,
        thickness: Dp,
        fixedKnobRatio: Float?,
        knobCornerRadius: Dp,
        trackCornerRadius: Dp,
        knobColor: Color,
        trackColor: Color,
        padding: Dp,
        visibleAlpha: Float,
        hiddenAlpha: Float,
        fadeInDuration: Int,
        fadeOutDuration: Int,
        fadeOutDelay: Int,
    ) {
        // Each failed check throws IllegalArgumentException before any field is changed, so a
        // rejected update leaves the node unchanged.
        require(value = thickness > 0.dp) {
            "Thickness must be a positive integer."
        }
        require(value = fixedKnobRatio == null || fixedKnobRatio < 1) {
            "A fixed knob ratio must be smaller than 1."
        }
        require(value = knobCornerRadius >= 0.dp) { "Knob corner radius must be ≥ 0." }
        require(value = trackCornerRadius >= 0.dp) { "Track corner radius must be ≥ 0." }
        require(value = hiddenAlpha <= visibleAlpha) {
            "Hidden alpha cannot be greater than visible alpha."
        }
        require(value = fadeInDuration >= 0) { "Fade in duration must be ≥ 0." }
        require(value = fadeOutDuration >= 0) { "Fade out duration must be ≥ 0." }
        require(value = fadeOutDelay >= 0) { "Fade out delay must be ≥ 0." }
        // Compared before reassignment: only a different state object restarts the observers,
        // while other parameter changes just redraw.
        val updateObservers = this.listState != listState
        this.listState = listState
        this.vertical = vertical
        this.reverseLayout = reverseLayout
        this.thickness = thickness
        this.fixedKnobRatio = fixedKnobRatio
        this.knobCornerRadius = knobCornerRadius
        this.trackCornerRadius = trackCornerRadius
        this.knobColor = knobColor
        this.trackColor = trackColor
        this.padding = padding
        this.visibleAlpha = visibleAlpha
        this.hiddenAlpha = hiddenAlpha
        this.fadeInDuration = fadeInDuration
        this.fadeOutDuration = fadeOutDuration
        this.fadeOutDelay = fadeOutDelay
        // The node's coroutine scope is usable only while attached; when detached, onAttach
        // launches the observers instead.
        if (isAttached && updateObservers) {
            launchObservers()
        }
        invalidateDraw()
    }

    private fun launchObservers() {
        // Cancels first so a relaunch never leaves two collectors on the same flags.
        cancelObservers()
        scrollObserverJob = coroutineScope.launch {
            snapshotFlow {
                // distinctUntilChanged passes only start/stop transitions. collectLatest cancels a
                // fade still in progress, so a scroll during the fade-out delay starts the fade-in
                // from the current alpha.
                listState.isScrollInProgress
            }.distinctUntilChanged().collectLatest { scrollInProgress ->
                alphaAnimatable.animateTo(
                    targetValue = if (scrollInProgress) visibleAlpha else hiddenAlpha,
                    animationSpec = tween(
                        durationMillis = if (scrollInProgress) fadeInDuration else fadeOutDuration,
                        delayMillis = if (scrollInProgress) 0 else fadeOutDelay,
                    ),
                )
                // animateTo suspends until the fade ends, so this redraw runs after the final
                // value is reached.
                invalidateDraw()
            }
        }
        layoutObserverJob = coroutineScope.launch {
            snapshotFlow {
                // Bundles the inputs the knob geometry depends on, so a redraw is requested only
                // when one of them changes.
                val visibleItemSize = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size
                Triple(
                    visibleItemSize,
                    listState.firstVisibleItemIndex,
                    listState.firstVisibleItemScrollOffset,
                )
            }.distinctUntilChanged().collect {
                invalidateDraw()
            }
        }
    }

    private fun cancelObservers() {
        scrollObserverJob?.cancel()
        layoutObserverJob?.cancel()
        scrollObserverJob = null
        layoutObserverJob = null
    }

    override fun onAttach() {
        super.onAttach()
        launchObservers()
    }

    override fun onDetach() {
        super.onDetach()
        cancelObservers()
    }

    override fun ContentDrawScope.draw() {
        drawContent()
        val alpha = alphaAnimatable.value
        // Skips the overlay when idle and fully faded, but still draws during a scroll even before
        // the alpha has risen.
        if (!listState.isScrollInProgress && alpha <= 0) return
        // An empty list has no first item to measure, so nothing is drawn.
        val firstVisibleItem = listState.layoutInfo.visibleItemsInfo.firstOrNull() ?: return
        val paddingPx = padding.toPx()
        val thicknessPx = thickness.toPx()
        val trackLength = if (vertical) size.width else size.height
        val usableTrackLength = trackLength - 2 * paddingPx
        val visibleItemSize = firstVisibleItem.size
        // Estimates content length as item count times the first visible item's size, which
        // assumes items of equal size.
        val totalItemsSize = listState.layoutInfo.totalItemsCount * visibleItemSize
        val passedItemsSize =
            listState.firstVisibleItemIndex * visibleItemSize + listState.firstVisibleItemScrollOffset
        // Example: size 1020, padding 10 gives usable 1000; 50 items of 100 give 5000, so the
        // ratio is 0.2. Index 3 with offset 40 gives 340 passed, so the knob offset is 0.2*340+10
        // = 78.
        val knobRatio = usableTrackLength / totalItemsSize.coerceAtLeast(1)
        val knobOffset = fixedKnobRatio?.let { ratio ->
            val progress = passedItemsSize / (totalItemsSize - usableTrackLength).coerceAtLeast(1f)
            progress.coerceIn(0f, 1f) * (1 - ratio) * usableTrackLength + paddingPx
        } ?: (knobRatio * passedItemsSize + paddingPx)
        // With a fixed ratio the length is that share of the track, for example 0.1*1000 = 100;
        // otherwise it is 1000*1000/5000 = 200.
        val knobLength = fixedKnobRatio?.times(usableTrackLength)
            ?: (usableTrackLength * usableTrackLength / totalItemsSize.coerceAtLeast(1))

        /* Draw track */
        val trackTopLeft =
            when {
                vertical -> {
                    // reverseLayout moves the track from the near edge to the far edge of the
                    // cross axis, inset by its thickness.
                    if (reverseLayout) Offset(paddingPx, size.height - thicknessPx)
                    else Offset(paddingPx, 0f)
                }

                else -> {
                    if (reverseLayout) Offset(size.width - thicknessPx, paddingPx)
                    else Offset(0f, paddingPx)
                }
            }
        val trackWidth =
            if (vertical) size.width - 2 * paddingPx // ~ fillMaxWidth(minus padding)
            else thicknessPx
        val trackHeight =
            if (vertical) thicknessPx
            else size.height - 2 * paddingPx // ~ fillMaxHeight(minus padding)
        val trackCornerRadiusPx = trackCornerRadius.toPx()
        drawRoundRect(
            color = trackColor,
            topLeft = trackTopLeft,
            size = Size(width = trackWidth, height = trackHeight),
            cornerRadius = CornerRadius(x = trackCornerRadiusPx, y = trackCornerRadiusPx),
            alpha = alpha,
        )

        /* Draw knob */
        val knobTopLeft =
            when {
                // Uses the same edge as the track, so the knob sits within it along the cross
                // axis.
                vertical -> {
                    if (reverseLayout) Offset(knobOffset, size.height - thicknessPx)
                    else Offset(knobOffset, 0f)
                }

                else -> {
                    if (reverseLayout) Offset(size.width - thicknessPx, knobOffset)
                    else Offset(0f, knobOffset)
                }
            }
        val knobWidth = if (vertical) knobLength else thicknessPx
        val knobHeight = if (vertical) thicknessPx else knobLength
        val knobCornerRadiusPx = knobCornerRadius.toPx()
        drawRoundRect(
            color = knobColor,
            topLeft = knobTopLeft,
            size = Size(width = knobWidth, height = knobHeight),
            cornerRadius = CornerRadius(x = knobCornerRadiusPx, y = knobCornerRadiusPx),
            alpha = alpha,
        )
    }

    /**
     * Only delegates to the base implementation, so a size change alone triggers no extra work
     * here.
     */
    override fun onMeasureResultChanged() {
        super.onMeasureResultChanged()
    }
}
