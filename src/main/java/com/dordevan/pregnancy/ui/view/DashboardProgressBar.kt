/*
 * Draws a horizontal pregnancy progress bar clipped to a rounded rectangle. An inner ShapeDrawable
 * paints three equal trimester segments with divider lines across the full width. onDraw shows
 * only the part left of the progress point and paints the rest in a single remaining color.
 * onLayout builds the rounded clip path and onSizeChanged sizes the drawable, and the bar draws
 * its normal shape only after both have run. Progress is kept as a percentage, and each change
 * requests a redraw.
 */
package com.dordevan.pregnancy.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.component1
import androidx.core.graphics.component2
import androidx.core.graphics.component3
import androidx.core.graphics.component4
import androidx.core.graphics.withClip
import com.britezo.ovia.utils.ThemeAttrUtils
import kotlin.math.roundToInt
import res.ActivityComponent
import app.weightchart.resources.DimenRes
import res.TimelineViewHolder

class DashboardProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Bounds match the view's full size; they are set only in onSizeChanged and are empty before
     * that.
     */
    private val shapeDrawable: SegmentDrawable = SegmentDrawable(RectShape())
    /**
     * Percentage of the width drawn with segment colors; 100 covers the whole bar.
     */
    private var progress: Int = 0

    fun setProgressByWeeksAndDays(weeks: Int, days: Int) {
        // Example: 20 weeks and 0 days gives 140 days, and 140 / 280 * 100 = 50.
        val weeksInDays = weeks * 7 + days
        // A full-term pregnancy is 280 days (40 weeks)
        setProgress((weeksInDays / 280f * 100).roundToInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The remaining fill and the segments are both clipped to the rounded rectangle from
        // onLayout, which gives the bar its rounded corners.
        canvas.clipPath(clipPath)
        // Integer math: on a bar 600 px wide at 50 percent, 600 * 50 / 100 = 300, so the boundary
        // sits at x 300.
        val progressRight = (shapeDrawable.bounds.right * progress) / 100
        // Paints the unfilled part, from the boundary to the right edge, in the remaining color.
        canvas.drawRect(
            progressRight.toFloat(),
            shapeDrawable.bounds.top.toFloat(),
            shapeDrawable.bounds.right.toFloat(),
            shapeDrawable.bounds.bottom.toFloat(),
            fillPaint
        )
        // Segments are drawn across the full width but clipped to the left of the boundary, so
        // each trimester color stays in a fixed place and progress only reveals more of it.
        canvas.withClip(
            shapeDrawable.bounds.left,
            shapeDrawable.bounds.top,
            progressRight,
            shapeDrawable.bounds.bottom
        ) {
            shapeDrawable.draw(this)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Uses local coordinates from 0,0, since the canvas in onDraw is already positioned at the
        // view.
        bounds.set(0f, 0f, (right - left).toFloat(), (bottom - top).toFloat())
        // Resetting first makes a repeated layout replace the rounded rectangle instead of adding
        // a second shape to the path.
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shapeDrawable.setBounds(
            0,
            0,
            w,
            h
        )
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        // Requests a redraw so the new boundary appears.
        invalidate()
    }

    /**
     * These properties are initialized during construction, before any layout or draw reads them.
     */
    private val fillPaint = Paint().apply {
        color = ThemeAttrUtils.getThemeAttrData(context, ActivityComponent.progressRemainingColor)
    }
    private val bounds = RectF()
    private val clipPath = Path()
    private val cornerRadius = resources.getDimension(DimenRes.progressCornerRadius)

    /**
     * Ignores its shape and paints the three trimester segments itself across its bounds.
     */
    inner class SegmentDrawable(shape: Shape) : ShapeDrawable(shape) {

        // First segment is 1st trimester, second segment is 2nd trimester, etc. same size for each
        // segment
        override fun draw(canvas: Canvas) {
            // Inside this inner class, bounds is the drawable's own integer Rect, not the view's
            // RectF.
            val (left, top, right, bottom) = bounds
            val width = right - left
            val height = bottom - top

            val paint = Paint()
            // Integer division; the third segment runs to the right edge and takes the remainder,
            // so a width of 100 gives segments of 33, 33 and 34.
            val segmentWidth = width / 3

            // Draw the lines between the progress segments

            val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(
                    this@DashboardProgressBar.context,
                    TimelineViewHolder.segmentDividerColor
                )
                // Converts 2 dp to pixels for the current display density.
                strokeWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    this@DashboardProgressBar.resources.displayMetrics
                )
            }

            // Fills the whole clip with the background color before the segments are painted over
            // it.
            canvas.drawColor(
                ThemeAttrUtils.getThemeAttrData(
                    this@DashboardProgressBar.context,
                    ActivityComponent.progressSegmentBackground
                )
            )

            paint.color = ContextCompat.getColor(
                this@DashboardProgressBar.context,
                TimelineViewHolder.firstSegmentColor
            )
            canvas.drawRect(
                bounds.left.toFloat(),
                0f,
                (bounds.left + segmentWidth).toFloat(),
                height.toFloat(),
                paint
            )

            // Each divider is drawn after the segment on its left, so the next segment paints over
            // the right half of the stroke.
            canvas.drawLine((bounds.left + segmentWidth).toFloat(),
                0f, (bounds.left + segmentWidth).toFloat(), height.toFloat(), dividerPaint)

            paint.color = ContextCompat.getColor(
                this@DashboardProgressBar.context,
                TimelineViewHolder.secondSegmentColor
            )
            canvas.drawRect(
                (bounds.left + segmentWidth).toFloat(),
                0f,
                (bounds.left + segmentWidth * 2).toFloat(),
                height.toFloat(),
                paint
            )

            canvas.drawLine((bounds.left + segmentWidth * 2).toFloat(),
                0f,
                (bounds.left + segmentWidth * 2).toFloat(),
                height.toFloat(),
                dividerPaint
            )

            paint.color = ContextCompat.getColor(
                this@DashboardProgressBar.context,
                TimelineViewHolder.thirdSegmentColor
            )
            canvas.drawRect(
                (bounds.left + segmentWidth * 2).toFloat(),
                0f,
                bounds.right.toFloat(),
                height.toFloat(),
                paint
            )
        }

        override fun setAlpha(alpha: Int) {

        }

        override fun setColorFilter(colorFilter: ColorFilter?) {

        }

        override fun getOpacity(): Int {
            // Reported as opaque because the background and segments cover every pixel of the
            // bounds.
            return PixelFormat.OPAQUE
        }

    }
}
