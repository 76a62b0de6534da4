/*
 * getItemOffsets reserves a gap below each row, and onDraw paints a rectangle of the same height
 * into that gap. Both use one check, so a row gets its gap and its line together or neither. That
 * check leaves out excluded positions and views without an adapter position.
 */
package com.britezo.ovia.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Draws a one-dp line of [color] under each row of a vertical list, except under the rows at the
 * excluded adapter positions.
 */
class ListDividerDecoration(context: Context, color: Int) : RecyclerView.ItemDecoration() {

    /**
     * Density rounded to whole pixels, at least 1; density 2.625 gives 3, and a density under 0.5
     * would round to 0 without the max.
     */
    private val height = max(1, context.resources.displayMetrics.density.roundToInt())
    private val paint = Paint().apply { this.color = color }
    private val excluded = mutableSetOf<Int>()

    /**
     * Rows at these positions get no divider.
     */
    fun excludePositions(vararg positions: Int): ListDividerDecoration {
        // Positions add up across calls, and a repeated one counts once; they are adapter
        // positions, so they stay fixed when items move.
        excluded += positions.toList()
        return this
    }

    private fun hasDivider(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION && position !in excluded
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(parent, view)) {
            outRect.bottom = height
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The line spans the list's inner width between its paddings, not the child's bounds.
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(parent, child)) {
                // Adding translationY keeps the line under a row while the row is animated.
                val top = child.bottom + child.translationY
                c.drawRect(left, top, right, top + height, paint)
            }
        }
    }
}
