/*
 * Compose modifier extensions for sizing, borders, circular backgrounds, drop shadows and vertical
 * rotation, each chained onto the receiver modifier. additionalLayoutSize works across passes with
 * caller-held state: it first reports the measured size plus the extra through its callbacks, and
 * once the caller passes that value back as widthWithOffset or heightWithOffset, it centers the
 * content inside it. The drawing modifiers paint behind the content using the final laid-out size.
 */
package com.dordevan.branding.theme.extensions

import android.graphics.BlurMaskFilter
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
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import kotlin.math.max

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
    // With no target width yet but extra width requested, the measured width plus the extra is
    // reported, e.g. a 100px child with additionalWidth 20 reports 120; once the caller passes 120
    // back as widthWithOffset, this report stops.
    if (widthWithOffset == -1 && additionalWidth != -1) {
        updateWidthWithOffset(placeable.width + additionalWidth)
    }
    if (heightWithOffset == -1 && additionalHeight != -1) {
        updateHeightWithOffset(placeable.height + additionalHeight)
    }
    // Centers the child in the target: target 120 with child 100 gives x = 10; integer division
    // drops an odd pixel, and a target smaller than the child gives a negative offset.
    val placeableX = if (widthWithOffset != -1) ((widthWithOffset - placeable.width) / 2) else 0
    val placeableY = if (heightWithOffset != -1) ((heightWithOffset - placeable.height) / 2) else 0
    layout(
        if (widthWithOffset == -1) placeable.width else widthWithOffset,
        if (heightWithOffset == -1) placeable.height else heightWithOffset
    ) {
        placeable.place(placeableX, placeableY)
    }
}

fun Modifier.bottomBorder(
    thickness: Dp = ThemeDimens.borderWidth,
    color: Color = ThemeColors.borderColor
) = this.then(Modifier.drawBehind {
    // The line runs along y = height and the stroke is centered on it, so half the thickness falls
    // below the bounds.
    drawLine(
        color = color,
        start = Offset(0f, this.size.height),
        end = Offset(this.size.width, this.size.height),
        strokeWidth = thickness.toPx()
    )
})

/**
 * drawBehind sits outside the layout below, so its size is the square diameter and the circle
 * fills that square.
 */
fun Modifier.circleBackground(color: Color, padding: Dp): Modifier = this
    .drawBehind { drawCircle(color, radius = this.size.width / 2, center = Offset(this.size.width / 2, this.size.height / 2)) }
    .layout { measurable, constraints ->
        val placeable = measurable.measure(constraints.offset(horizontal = -2 * padding.roundToPx(), vertical = -2 * padding.roundToPx()))
        val h = placeable.height
        val w = placeable.width
        // The child is measured with the padding removed from both sides, then the square side is
        // the larger dimension plus both paddings; a 40x20 child with 8px padding gives 56x56,
        // placed at (8, 18).
        val diameter = max(h, w) + (padding.roundToPx() * 2)
        layout(diameter, diameter) { placeable.place((diameter - w) / 2, (diameter - h) / 2) }
    }

/**
 * The inner blurRadius in pixels deliberately shadows the Dp parameter.
 */
@Suppress("NAME_SHADOWING")
fun Modifier.dropShadow(
    density: Density,
    shape: Shape,
    color: Color = ThemeColors.shadowColor,
    offsetX: Dp = ThemeDimens.zero,
    offsetY: Dp = ThemeDimens.zero,
    blurRadius: Dp = ThemeDimens.shadowBlurRadius
) = this.then(Modifier.drawBehind {
    drawIntoCanvas { canvas ->

        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        // Only a nonzero radius gets a blur mask filter, so zero draws a hard-edged shape.
        if (blurRadius != ThemeDimens.zero) {
            val blurRadius = blurRadius.toPx()
            frameworkPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }

        frameworkPaint.color = color.toArgb()
        // The outline is built at the drawn size, and every outline kind is then shifted by
        // offsetX and offsetY.
        val outline = shape.createOutline(size, layoutDirection, density)
        when (outline) {
            is Outline.Rectangle -> {
                canvas.drawRect(
                    rect = Rect(
                        left = outline.rect.left + offsetX.toPx(),
                        top = outline.rect.top + offsetY.toPx(),
                        right = outline.rect.right + offsetX.toPx(),
                        bottom = outline.rect.bottom + offsetY.toPx(),
                    ),
                    paint = paint
                )
            }
            is Outline.Rounded -> {
                val roundRect = outline.roundRect.run {
                    RoundRect(
                        left = left + offsetX.toPx(),
                        top = top + offsetY.toPx(),
                        right = right + offsetX.toPx(),
                        bottom = bottom + offsetY.toPx(),
                        topLeftCornerRadius = topLeftCornerRadius,
                        topRightCornerRadius = topRightCornerRadius,
                        bottomRightCornerRadius = bottomRightCornerRadius,
                        bottomLeftCornerRadius = bottomLeftCornerRadius,
                    )
                }
                // All four corners are drawn with the top-left radius.
                val radiusX = roundRect.topLeftCornerRadius.x
                val radiusY = roundRect.topLeftCornerRadius.y
                canvas.drawRoundRect(
                    left = roundRect.left,
                    top = roundRect.top,
                    right = roundRect.right,
                    bottom = roundRect.bottom,
                    radiusX = radiusX,
                    radiusY = radiusY,
                    paint = paint
                )
            }
            is Outline.Generic -> {
                // save and restore confine the translation to this path so later drawing on the
                // canvas is unaffected.
                canvas.save()
                canvas.translate(offsetX.toPx(), offsetY.toPx())
                canvas.drawPath(path = outline.path, paint)
                canvas.restore()
            }
        }
    }
})

/**
 * Rotate a view by 90 or -90 degrees
 */
fun Modifier.rotateVertically(clockwise: Boolean = true): Modifier {
    // The rotation is applied outside the layout, so it turns the content about the center of the
    // swapped box.
    return rotate(if (clockwise) 90f else -90f)
        .layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)

            // The box reports swapped dimensions so neighbors reserve the rotated footprint; a
            // 100x40 child gives a 40x100 box and is placed at (-30, 30), putting its center at
            // (20, 50), the box center, so rotating it fills the box.
            layout(placeable.height, placeable.width) {
                placeable.placeRelative(
                    x = -(placeable.width / 2 - placeable.height / 2),
                    y = -(placeable.height / 2 - placeable.width / 2)
                )
            }
        }
}
