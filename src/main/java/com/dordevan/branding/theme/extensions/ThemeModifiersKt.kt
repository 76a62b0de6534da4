/*
 * Collects Compose modifiers for drawing and layout, plus a lazy grid helper. The drawing ones
 * (shadow, bottom line, circle) add a drawBehind step, so they paint under the content.
 * circleBackground pairs its drawing with a layout step that makes the node square. The layout
 * ones measure the child once, choose their own size and place the child, often centered.
 * adjustableSize and additionalLayoutSize report a measured size plus an extra through a callback
 * while the matching size argument is -1; the caller passes that value back, after which it is
 * used as a fixed size and reporting stops.
 */
package com.dordevan.branding.theme.extensions

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import kotlin.math.max

/**
 * density is used only to build the shape's outline; the shadow is that shape filled with color,
 * shifted by offsetX and offsetY and drawn before the content.
 */
fun Modifier.dropShadow(
    density: Density,
    shape: Shape,
    color: Color = ThemeColors.color28,
    offsetX: Dp = ThemeDimens.dp1,
    offsetY: Dp = ThemeDimens.dp1,
    blurRadius: Dp = ThemeDimens.dp6,
) = this then Modifier.drawBehind { drawShadow(blurRadius, color, shape, density, offsetX, offsetY) }

private fun DrawScope.drawShadow(
    blurRadius: Dp,
    color: Color,
    shape: Shape,
    density: Density,
    offsetX: Dp,
    offsetY: Dp
) {
    // Get the Canvas
    val canvas = drawContext.canvas
    // Create a native framework paint
    // Configure the paint with the color and shadow
    val shadowPaint = Paint()
    // The mask filter and color are set on the underlying Android paint, which is the same object
    // shadowPaint draws with, so the blur applies to every canvas call below.
    val frameWorkPaint = shadowPaint.asFrameworkPaint()

    // When blurRadius equals ThemeDimens.dp1, no mask filter is set and the shadow keeps hard
    // edges.
    if (blurRadius != ThemeDimens.dp1) {
        // Set the mask filter for blur effect
        frameWorkPaint.maskFilter =
            (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
    }
    frameWorkPaint.color = color.toArgb()
    // Create the outline and draw it on the canvas with the configured paint
    val shadowOutline = shape.createOutline(size, layoutDirection, density)
    when (shadowOutline) {
        is Outline.Rectangle -> {
            // Both edges move by the same offset, so the shadow keeps the node's size; at density
            // 2, a 0,0,100,40 rect with 1dp offsets becomes left 2, top 2, right 102, bottom 42.
            val rect = shadowOutline.rect
            canvas.drawRect(
                Rect(
                    rect.left + offsetX.toPx(),
                    rect.top + offsetY.toPx(),
                    rect.right + offsetX.toPx(),
                    rect.bottom + offsetY.toPx()
                ),
                shadowPaint
            )
        }

        is Outline.Rounded -> {
            val roundRect = shadowOutline.roundRect
            val translatedRoundRect = RoundRect(
                roundRect.left + offsetX.toPx(),
                roundRect.top + offsetY.toPx(),
                roundRect.right + offsetX.toPx(),
                roundRect.bottom + offsetY.toPx(),
                roundRect.topLeftCornerRadius,
                roundRect.topRightCornerRadius,
                roundRect.bottomRightCornerRadius,
                roundRect.bottomLeftCornerRadius
            )
            // Only the top-left corner radius is read, and drawRoundRect applies it to all four
            // corners.
            val x = translatedRoundRect.topLeftCornerRadius.x
            val y = translatedRoundRect.topLeftCornerRadius.y

            canvas.drawRoundRect(
                left = translatedRoundRect.left,
                top = translatedRoundRect.top,
                right = translatedRoundRect.right,
                bottom = translatedRoundRect.bottom,
                radiusX = x,
                radiusY = y,
                paint = shadowPaint
            )
        }

        is Outline.Generic -> {
            // save and restore keep the translate from moving anything drawn later on this canvas,
            // including the content drawn after drawBehind.
            canvas.save()

            // Apply the offset transformation
            canvas.translate(offsetX.toPx(), offsetY.toPx())

            // Draw the path
            val path = shadowOutline.path
            canvas.drawPath(path, shadowPaint)

            // Restore the canvas state
            canvas.restore()
        }
    }
}

/**
 * Spanning maxLineSpan makes the item fill a whole row whatever the grid's column count.
 */
fun LazyGridScope.fullSpanItem(
    content: @Composable LazyGridItemScope.() -> Unit
) = item(span = { GridItemSpan(maxLineSpan) }, content = content)

/**
 * rotate only turns the drawing, so the layout step swaps width and height to give the parent the
 * rotated footprint. It also shifts the child so the child's centre sits at the centre of the new
 * box, where the rotation pivots. For example, a 100x40 child gets a 40x100 box and is placed at
 * (-30, 30).
 */
fun Modifier.rotateQuarter(
    clockwise: Boolean = true
): Modifier {
    val rotationAngle = if (clockwise) 90f else -90f
    return rotate(rotationAngle).then(layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        layout(height = placeable.width, width = placeable.height) {
            placeable.placeRelative(
                (-((placeable.width / 2) - (placeable.height / 2))),
                -((placeable.height / 2) - (placeable.width / 2))
            )
        }
    })
}

fun Modifier.adjustableSize(
    height: Int = -1,
    minHeight: Int = -1,
    width: Int = -1,
    minWidth: Int = -1,
    updateWidthWithOffset: (Int) -> Unit = {},
    updateHeightWithOffset: (Int) -> Unit = {}
): Modifier {
    return layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)

        // Reports only while width is -1; once the caller passes the reported value back as width,
        // this branch stops firing. A measured width of 80 with height 16 reports 96.
        if (width == -1 && height != -1) {
            val newWidth = placeable.width + height
            updateWidthWithOffset(newWidth)
        }
        if (minWidth == -1 && minHeight != -1) {
            val newHeight = placeable.height + minHeight
            updateHeightWithOffset(newHeight)
        }

        // The layout width comes from width and the layout height from minWidth; each falls back
        // to the measured size when it is -1.
        val layoutWidth = if (width != -1) width else placeable.width
        val layoutHeight = if (minWidth != -1) minWidth else placeable.height
        // Centers the child in the fixed size: width 96 over a child 80 wide gives an x offset of
        // 8. A size smaller than the child gives a negative offset, and the child spills over both
        // sides.
        val xOffset = if (width != -1) (width - placeable.width) / 2 else 0
        val yOffset = if (minWidth != -1) (minWidth - placeable.height) / 2 else 0

        layout(layoutWidth, layoutHeight) {
            placeable.place(xOffset, yOffset)
        }
    }
}

fun Modifier.bottomBorder(
    thickness: Dp = ThemeDimens.dp45,
    color: Color = ThemeColors.color1,
) = this then Modifier.drawBehind { drawBottomLine(thickness, color) }

private fun DrawScope.drawBottomLine(thickness: Dp, color: Color) {
    // The line's centre sits half a stroke below size.height, so the whole stroke lies between the
    // bottom edge and one thickness below it, outside the node's bounds.
    drawLine(
        color = color,
        strokeWidth = thickness.toPx(),
        start = Offset(
            x = 0f,
            y = size.height + thickness.toPx() / 2,
        ),
        end = Offset(
            x = size.width,
            size.height + thickness.toPx() / 2,
        ),
    )
}

fun Modifier.circleBackground(
    color: Color,
    padding: Dp,
): Modifier {
    // drawBehind comes before the layout step in the chain, so it sees the square size that step
    // reports, and the circle fills it.
    return this.drawBehind { drawCircleBackground(color) }.then(
        layout { measurable, constraints ->
            val sizeConstraints = constraints.offset(
                horizontal = -2 * padding.roundToPx(),
                vertical = -2 * padding.roundToPx(),
            )
            // The child is measured with both max sizes reduced by twice the padding, leaving room
            // for padding on every side.
            val placeable = measurable.measure(sizeConstraints)
            // The larger side plus padding on both sides gives a square; a 30x20 child with 4px
            // padding gets diameter 38 and is placed at (4, 9).
            val diameter = max(placeable.width, placeable.height) + 2 * padding.roundToPx()
            layout(diameter, diameter) {
                placeable.place(
                    (diameter - placeable.width) / 2,
                    (diameter - placeable.height) / 2,
                )
            }
        },
    )
}

private fun DrawScope.drawCircleBackground(color: Color) {
    // The radius uses the width alone, which equals the height because of the square layout in
    // circleBackground.
    drawCircle(
        color = color,
        radius = size.width / 2,
        center = Offset(
            size.width / 2,
            size.height / 2,
        ),
    )
}

// -1 marks a size that is not set
fun Modifier.additionalLayoutSize(
    additionalWidth: Int = -1,
    additionalHeight: Int = -1,
    widthWithOffset: Int = -1,
    heightWithOffset: Int = -1,
    updateWidthWithOffset: (Int) -> Unit = {},
    updateHeightWithOffset: (Int) -> Unit = {},
): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Reports the measured width plus additionalWidth while widthWithOffset is -1. For example, 50
    // + 10 reports 60; once 60 is passed back as widthWithOffset, the child is centered at x 5 and
    // reporting stops.
    if (widthWithOffset == -1 && additionalWidth != -1) {
        updateWidthWithOffset(placeable.width + additionalWidth)
    }
    if (heightWithOffset == -1 && additionalHeight != -1) {
        updateHeightWithOffset(placeable.height + additionalHeight)
    }
    val placeableX = if (widthWithOffset != -1) ((widthWithOffset - placeable.width) / 2) else 0
    val placeableY = if (heightWithOffset != -1) ((heightWithOffset - placeable.height) / 2) else 0
    layout(
        if (widthWithOffset == -1) placeable.width else widthWithOffset,
        if (heightWithOffset == -1) placeable.height else heightWithOffset
    ) {
        placeable.place(placeableX, placeableY)
    }
}


/**
 * Lays the content out at least minWidthPx wide and at the widest width reported so far: each
 * measured width above widthPx is handed to onWidthChanged, so items sharing one widthPx (-1 while
 * none is known) end up equally wide.
 */
fun Modifier.matchingWidth(
    minWidthPx: Int,
    widthPx: Int,
    onWidthChanged: (Int) -> Unit,
): Modifier = layout { measurable, constraints ->
    val targetWidth = max(minWidthPx, widthPx).coerceAtMost(constraints.maxWidth)
    // targetWidth is the larger of minWidthPx and widthPx, so -1 falls back to minWidthPx. It is
    // capped at maxWidth, so the raised minWidth never exceeds it. With minWidthPx 60, widthPx 90
    // and maxWidth 200, the child is measured at least 90 wide.
    val placeable = measurable.measure(
        constraints.copy(minWidth = max(constraints.minWidth, targetWidth))
    )
    // The check is strictly greater, so a width equal to the shared one does not call back. A
    // child needing 120 with widthPx 90 reports 120, and on the next pass the items sharing
    // widthPx are measured at least 120 wide.
    if (placeable.width > widthPx) {
        onWidthChanged(placeable.width)
    }
    layout(placeable.width, placeable.height) {
        placeable.place(0, 0)
    }
}
