/*
 * Draws a day number centred on a rounded rectangle filled with the background colour. The corner
 * radius and text size both come from the current bounds, so the badge scales with whatever size
 * it is given. When daysRange is 1, a strip on the left squares off the left corners. When it is
 * 2, a strip squares off the right corners. Any other value keeps all four corners round. Alpha
 * and colour filter calls are ignored.
 */
package app.chart.badge

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable

internal class DayBadgeDrawable(private val daysRange: Int,
                                day: Int,
                                typeface: Typeface,
                                backgroundColor: Int,
                                textColor: Int) : Drawable() {
    private val text = day.toString()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        this.typeface = typeface
        textAlign = Paint.Align.CENTER
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = backgroundColor
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        // Integer division happens before the multiply, so a 30px height gives 30 / 4 = 7, then 7
        // * 3 = 21px text.
        val textSize = height / 4 * 3

        // The radius is an eighth of the width (a 40px width gives 5px). The squaring strips below
        // are exactly this wide, so they cover just the rounded corner area on one side.
        val radius = width / 8f
        canvas.drawRoundRect(RectF(bounds), radius, radius, backgroundPaint)

        when (daysRange) {
            1 -> {
                canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(),
                        (bounds.left + radius), bounds.bottom.toFloat(),
                        backgroundPaint)
            }
            2 -> {
                canvas.drawRect(bounds.right - radius, bounds.top.toFloat(),
                        bounds.right.toFloat(), bounds.bottom.toFloat(),
                        backgroundPaint)
            }
        }

        textPaint.textSize = textSize.toFloat()
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        // The text is centred horizontally because textAlign is CENTER. getTextBounds measures
        // relative to the baseline, where exactCenterY is negative for glyphs above it.
        // Subtracting it moves the baseline down so the glyph's middle sits at the vertical
        // centre.
        canvas.drawText(text, bounds.left.toFloat() + width / 2, bounds.top.toFloat() + height / 2 - rect.exactCenterY(), textPaint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    companion object

}
