/*
 * Draws a chart's x-axis as several stacked rows: cycle-day labels just inside the top of the
 * content area, dates below the bottom with a month name at each edge, then badges for period,
 * forecast and cervical fluid. renderAxisLabels stores the canvas and calls each row drawer in a
 * fixed order. Every drawer reconfigures the one shared axis label paint, then walks the visible
 * axis entries through forEachVisibleEntry, which turns entry values into pixel x positions and
 * asks a formatter for each label. Paint settings carry over from one drawer to the next, so the
 * call order decides the fonts the later rows get.
 */
package com.britezo.fertility.ui.fragments.chart.renderer

import formatters.CervicalFluidFormatter
import formatters.CycleDayFormatter
import formatters.DateFormatter
import formatters.ForecastFormatter
import formatters.PeriodFormatter
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.dordevan.branding.theme.icons.IconThemes
import com.britezo.fertility.R
import com.britezo.fonts.Font
import utils.DimenUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * dates is read by each entry's x value truncated to Int; the other maps and fertileWindow go to
 * the formatters that produce each row's labels.
 */
internal class DualXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    tran: Transformer,
    private val context: Context,
    private val dates: Map<Int, LocalDate>,
    private val cycleDays: Map<Int, Int>,
    private val cervicalFluid: Map<Int, Int>,
    private val period: Map<Int, Int>,
    private val fertilityForecast: Map<Int, Int>,
    private val fertileWindow: List<Int>
) : XAxisRenderer(viewPortHandler, xAxis, tran) {

    /**
     * Set at the start of renderAxisLabels; the drawers and drawBadge use it, so calling them
     * before the first render throws UninitializedPropertyAccessException.
     */
    private lateinit var canvas: Canvas

    /**
     * Kept between renders: a month is only rewritten when its edge entry is visible, otherwise
     * the value from an earlier frame is drawn again.
     */
    private var startMonth = ""
    private var endMonth = ""

    /**
     * Shared and mutated: y = 1 makes text sit above its y position (cycle-day row), y = 0 makes
     * it hang below (dates, and later the plain badge text).
     */
    private val labelAnchor: MPPointF = MPPointF.getInstance(0.5f, 1f)

    private val labelTextSize = context.resources.getDimension(R.dimen.small_plus_textSize)
    private val cycleDayColor = ContextCompat.getColor(context, R.color.iris)
    private val dateColor = ContextCompat.getColor(context, R.color.skyBlue)
    /**
     * A var so refreshTopOffset can reload it.
     */
    private var topOffset = DimenUtils.getDimensionFloat(context, R.dimen.chart_xaxis_cyclerday_offset)
    private val cycleLabelXOffset = DimenUtils.getDimensionFloat(context, R.dimen.x_axis_cycle_circle_label_offset)
    private val monthLabelXOffset = DimenUtils.getDimensionFloat(context, R.dimen.x_axis_month_label_offset)
    private val periodYOffset = DimenUtils.getDimensionFloat(context, R.dimen.x_axis_period_circle_offset)
    private val cervicalFluidYOffset = DimenUtils.getDimensionFloat(context, R.dimen.x_axis_cervical_fluid_y_offset)
    private val iconHeight = context.resources.getDimension(R.dimen.x_axis_cycle_interpretation_circle_size)
    private val badgeSize = context.resources.getDimension(R.dimen.default_dimen)
    private val badgeCornerRadius =
        context.resources.getDimension(R.dimen.oneandhalf_corner_radius_default)
    private val periodColor = ContextCompat.getColor(context, R.color.solidCherryRed)
    private val periodPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.cherryRed)
        style = Paint.Style.FILL
    }

    private val forecastColor = ContextCompat.getColor(context, R.color.solidMediumGreen)
    private val forecastTextSize = context.resources.getDimension(R.dimen.small_plus_textSize)
    private val plainLabel = context.resources.getString(R.string.ttc_plain_label)

    private val cervicalFluidColor = ContextCompat.getColor(context, R.color.deepPeriwinkle)
    private val cervicalFluidPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.periwinkle)
        style = Paint.Style.FILL
    }

    override fun renderAxisLabels(canvas: Canvas) {
        this.canvas = canvas
        labelAnchor.y = 1f
        // The anchor must be set before each row, because drawLabel and drawBadge read it.
        drawCycleDays(mViewPortHandler.contentTop() + topOffset)

        labelAnchor.y = 0f
        drawDates(mViewPortHandler.contentBottom())

        // Period and forecast share one y; where both yield a non-empty label for a day, the
        // forecast badge is painted over the period badge.
        drawPeriod(mViewPortHandler.contentBottom() + periodYOffset)
        drawForecast(mViewPortHandler.contentBottom() + periodYOffset)

        drawCervicalFluid(mViewPortHandler.contentBottom() + cervicalFluidYOffset)
    }

    private fun drawDates(yPos: Float) {
        mAxisLabelPaint.typeface = Font.PRIMARY.get(context)
        mAxisLabelPaint.color = dateColor
        mAxisLabelPaint.textSize = labelTextSize
        forEachVisibleEntry(
            DateFormatter(
                dates
            )
        ) { xPos, label, i, day, entryCount ->
            if (i == 0 || i + PADDING_CELL_COUNT >= entryCount) {
                // Empty when no date maps to that day, which leaves that edge's month label blank.
                val m = dates[day.toInt()]?.format(DateTimeFormatter.ofPattern("MMM"))?.uppercase().orEmpty()
                if (i == 0) {
                    startMonth = m
                } else {
                    endMonth = m
                }
            }
            drawLabel(canvas, label, xPos, yPos, labelAnchor, 0f)
        }

        // Both month names sit outside the content area, offset left of its left edge and right of
        // its right edge.
        Utils.drawXAxisValue(
            canvas,
            startMonth,
            mViewPortHandler.contentLeft() - monthLabelXOffset,
            yPos,
            mAxisLabelPaint,
            labelAnchor,
            0f
        )

        Utils.drawXAxisValue(
            canvas,
            endMonth,
            mViewPortHandler.contentRight() + monthLabelXOffset,
            yPos,
            mAxisLabelPaint,
            labelAnchor,
            0f
        )
    }

    /**
     * start = 2 skips the first entry, keeping room for the row title drawn below it.
     */
    private fun drawCycleDays(yPos: Float) {
        mAxisLabelPaint.typeface = Font.PRIMARY.get(context)
        mAxisLabelPaint.color = cycleDayColor
        mAxisLabelPaint.textSize = labelTextSize
        forEachVisibleEntry(
            CycleDayFormatter(cycleDays),
            2
        ) { xPos, label, _, _, _ ->
            drawLabel(canvas, label, xPos, yPos, labelAnchor, 0f)
        }

        Utils.drawXAxisValue(
            canvas,
            context.resources.getString(R.string.ttc_cycle_day_label),
            mViewPortHandler.contentLeft() + this.cycleLabelXOffset,
            mViewPortHandler.contentTop() + this.topOffset,
            mAxisLabelPaint,
            labelAnchor,
            0f
        )
    }

    /**
     * Only the color is set here, so this row uses the semi-bold font and forecast text size left
     * on the paint by drawForecast.
     */
    private fun drawCervicalFluid(yPos: Float) {
        mAxisLabelPaint.color = cervicalFluidColor
        forEachVisibleEntry(
            CervicalFluidFormatter(
                context.resources,
                cervicalFluid
            )
        ) { xPos, label, _, _, _ ->
            drawBadge(
                label,
                xPos,
                yPos,
                cervicalFluidPaint
            )
        }
    }

    private fun drawPeriod(yPos: Float) {
        mAxisLabelPaint.color = periodColor
        forEachVisibleEntry(
            PeriodFormatter(
                context.resources,
                period
            )
        ) { xPos, label, _, _, _ ->
            drawBadge(
                label,
                xPos,
                yPos,
                periodPaint
            )
        }
    }

    private fun drawForecast(yPos: Float) {
        mAxisLabelPaint.typeface = Font.SEMI_BOLD.get(context)
        mAxisLabelPaint.color = forecastColor
        mAxisLabelPaint.textSize = forecastTextSize
        // Days that are not forecast days are skipped; each drawn badge gets a fresh Paint filled
        // with that day's colorFor result.
        val forecastFormatter = ForecastFormatter(context, fertileWindow, fertilityForecast)
        forEachVisibleEntry(
            forecastFormatter
        ) { xPos, label, _, day, _ ->
            if (!forecastFormatter.isForecastDay(day)) return@forEachVisibleEntry
            drawBadge(
                label,
                xPos,
                yPos,
                Paint().apply {
                    color = forecastFormatter.colorFor(day)
                    style = Paint.Style.FILL
                }
            )
        }
    }

    /**
     * Draws a badgeSize square with rounded corners centered on (x, y), then either the text or a
     * themed icon inside it. An empty label draws nothing, not even the background.
     */
    private fun drawBadge(text: String, x: Float, y: Float, paintBg: Paint) {
        if (text.isEmpty()) return
        val halfSize = badgeSize / 2
        val left = x - halfSize
        val top = y - halfSize
        val right = x + halfSize
        val bottom = y + halfSize
        canvas.drawRoundRect(
            left,
            top,
            right,
            bottom,
            badgeCornerRadius,
            badgeCornerRadius,
            paintBg
        )

        // With the anchor at y = 0 the text hangs from its y, so shifting up by half its height
        // centers it: a 20-pixel-high text starts at y - 10.
        if (text == this.plainLabel) {
            val textHeight = mAxisLabelPaint.descent() - mAxisLabelPaint.ascent()
            drawLabel(canvas, text, x, y - textHeight / 2, labelAnchor, 0f)
        } else {
            // Any other label is used as the key for a themed icon.
            val icon = ContextCompat.getDrawable(context, IconThemes.get().iconFor(text))
            // Keeps the icon's aspect ratio at iconHeight: a 48×24 drawable with iconHeight 30
            // gives 60 wide, so a half-width of 30. Integer truncation happens before the division
            // by 2.
            val widthDrawable =
                ((icon?.intrinsicWidth?.toFloat() ?: 1f) / (icon?.intrinsicHeight?.toFloat()
                    ?: 1f) * iconHeight).toInt() / 2

            val left = x - widthDrawable
            val top = y - iconHeight / 2
            val right = x + widthDrawable
            val bottom = y + iconHeight / 2
            icon?.setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
            // SRC_IN tints the icon with the paint's current color, which is the row's color set
            // by the calling drawer.
            icon?.colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    mAxisLabelPaint.color,
                    BlendModeCompat.SRC_IN
                )
            icon?.draw(canvas)
        }
    }


    // Positions hold interleaved x/y pairs; only the even indices carry x values.
    private fun forEachVisibleEntry(
        formatter: IAxisValueFormatter,
        start: Int = 0,
        action: (xPos: Float, label: String, index: Int, day: Float, entryCount: Int) -> Unit
    ) {
        // mEntries holds entry values only; each one goes into an even slot, and the odd (y) slots
        // stay 0.
        val entryCount = mXAxis.mEntryCount * 2
        val positions = FloatArray(entryCount).apply {
            for (i in indices step 2) this[i] = mXAxis.mEntries[i / 2]
        }
        // Converts in place, so after this call the even slots hold pixel x positions.
        mTrans.pointValuesToPixel(positions)
        for (i in start until entryCount step 2) {
            val xPos = positions[i]
            // Entries outside the horizontal content bounds are skipped, so action only ever sees
            // visible entries.
            if (!mViewPortHandler.isInBoundsX(xPos)) continue

            val day = mXAxis.mEntries[i / 2]
            // A null label becomes empty, which drawBadge treats as nothing to draw.
            val label = formatter.getFormattedValue(day, mXAxis).orEmpty()
            action(xPos, label, i, day, entryCount)
        }
    }

    /**
     * Reloads the cycle-day row offset from resources; it takes effect on the next
     * renderAxisLabels call.
     */
    fun refreshTopOffset() {
        topOffset = DimenUtils.getDimensionFloat(context, R.dimen.chart_xaxis_cyclerday_offset)
    }

    companion object {
        /**
         * Used by drawDates to find the last entry: i + 2 >= entryCount holds only for the last
         * even index.
         */
        private const val PADDING_CELL_COUNT = 2
    }
}
