/*
 * Renders several rows of x-axis content for a fertility chart. A cycle-day header sits above the
 * content. Below it come day-of-month labels with month names at both sides, period and fertile
 * window badges sharing one row, and cervical fluid badges. renderAxisLabels stores the canvas and
 * draws the rows in a fixed order. Each row runs forEachVisibleLabel with its own formatter, which
 * projects axis entries to pixels and calls a drawer for each one inside the viewport. All rows
 * share mAxisLabelPaint and labelAnchor, so a row that does not set typeface or size inherits what
 * the previous row left.
 */
package app.chart.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.icons.IconFont
import app.ui.ViewUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.britezo.fertility.R
import com.britezo.fonts.Font
import com.britezo.fertility.model.enums.CervicalFluid
import fertility.chart.CervicalFluidAxisFormatter
import fertility.chart.CycleDayAxisFormatter
import fertility.chart.DayOfMonthAxisFormatter
import fertility.chart.FertileWindowAxisFormatter
import fertility.chart.PeriodAxisFormatter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class FertilityXAxisRenderer constructor(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    tran: Transformer,
    private val context: Context,
    private val dates: Map<Int, LocalDate>,
    private val cycleDays: Map<Int, String>,
    private val cervicalFluid: Map<Int, CervicalFluid>,
    private val period: Map<Int, *>,
    private val fertilityForecast: Map<Int, Float>,
    private val fertileWindow: List<Int>
) : XAxisRenderer(viewPortHandler, xAxis, tran) {

    /**
     * Assigned at the start of renderAxisLabels. Every drawing helper uses it, so none may run
     * before that call.
     */
    private lateinit var canvas: Canvas
    /**
     * Both month names are filled in by drawMonthLabel while the day labels are drawn. If the
     * first or last entry is off-screen, the value from an earlier frame stays.
     */
    private var leftMonth = ""
    private var rightMonth = ""

    /**
     * The x anchor stays centred. The y anchor is switched per row: 1 puts the text above the
     * given y, 0 puts it below.
     */
    private val labelAnchor = MPPointF.getInstance(0.5f, 1f)

    // Dimensions
    private val labelTextSize = context.resources.getDimension(R.dimen.text12)

    // Colors
    private val grayColor = ContextCompat.getColor(context, R.color.gray_80_no_alpha)
    private val darkGreyColor = ContextCompat.getColor(context, R.color.greyDark)

    // Offsets
    private var cycleDayOffset = ViewUtils.getFloatDimenRes(context, R.dimen.x_axis_cycle_day_offset)
    private val cycleDayLabelXOffset =
        ViewUtils.getFloatDimenRes(context, R.dimen.x_axis_cycle_day_label_x_offset)
    private val monthLabelXOffset =
        ViewUtils.getFloatDimenRes(context, R.dimen.x_axis_month_labels_x_offset)
    private val periodForecastOffset =
        ViewUtils.getFloatDimenRes(context, R.dimen.x_axis_period_forecast_offset)
    private val cervicalFluidOffset =
        ViewUtils.getFloatDimenRes(context, R.dimen.x_axis_cervical_fluid_offset)

    // Badges
    private val iconSize = context.resources.getDimension(R.dimen.ten)
    /**
     * Used as the side length of each square badge.
     */
    private val spacing = context.resources.getDimension(R.dimen.double_spacing)
    private val cornerRadius = context.resources.getDimension(R.dimen.button_corners)

    private val plumColor = ContextCompat.getColor(context, R.color.plum_100)
    /**
     * Fill for period badges. The icon drawn on top is tinted with plumColor, because drawPeriod
     * sets it as the label paint colour.
     */
    private val plumPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.plum_100_20)
        style = Paint.Style.FILL
    }

    private val nearBlackColor = ContextCompat.getColor(context, R.color.near_black)
    private val semiBoldTextSize = context.resources.getDimension(R.dimen.text12)
    /**
     * drawBadge draws a label equal to this string as text. Every other label is looked up as an
     * icon.
     */
    private val fertileIndicatorText = context.resources.getString(R.string.chart_fertile_indicator)

    private val blueColor = ContextCompat.getColor(context, R.color.blue_100)
    /**
     * Fill for cervical fluid badges. drawFertileWindow uses its own per-day paint instead.
     */
    private val bluePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.blue_100_20)
        style = Paint.Style.FILL
    }

    override fun renderAxisLabels(canvas: Canvas) {
        this.canvas = canvas
        labelAnchor.y = 1f
        drawCycleDayHeader(mViewPortHandler.contentTop() + cycleDayOffset)

        labelAnchor.y = 0f
        drawMonthLabels(mViewPortHandler.contentBottom())
        drawPeriod(mViewPortHandler.contentBottom() + periodForecastOffset)
        // This row shares its y offset with drawPeriod and is drawn after it. Where both rows
        // produce a badge for a day, this one lands on top.
        drawFertileWindow(mViewPortHandler.contentBottom() + periodForecastOffset)
        drawCervicalFluid(mViewPortHandler.contentBottom() + cervicalFluidOffset)
    }

    /**
     * Re-reads the cycle-day dimension so a changed resource value takes effect. All other offsets
     * stay as read at construction.
     */
    fun updateCycleDayOffset() {
        cycleDayOffset = ViewUtils.getFloatDimenRes(context, R.dimen.x_axis_cycle_day_offset)
    }

    private fun drawCervicalFluid(side: Float) {
        // Only the colour is set here; typeface and text size carry over from drawFertileWindow.
        // The colour also tints the icons through drawBadge's colour filter.
        mAxisLabelPaint.color = blueColor
        val formatter = CervicalFluidAxisFormatter(context.resources, cervicalFluid)
        forEachVisibleLabel(formatter) { xPos, label, _, _, _ ->
            drawBluePill(side, xPos, label)
        }
    }

    private fun drawCycleDayHeader(side: Float) {
        mAxisLabelPaint.typeface = Font.PRIMARY.get(context)
        mAxisLabelPaint.color = grayColor
        mAxisLabelPaint.textSize = labelTextSize
        // from = 2 starts at the second x,y pair, so the first entry gets no cycle-day number.
        forEachVisibleLabel(CycleDayAxisFormatter(cycleDays), from = 2) { xPos, label, _, _, _ ->
            drawCycleDayValue(side, xPos, label)
        }
        val title = context.resources.getString(R.string.chart_cycle_day)
        Utils.drawXAxisValue(
            canvas,
            title,
            mViewPortHandler.contentLeft() + cycleDayLabelXOffset,
            mViewPortHandler.contentTop() + cycleDayOffset,
            mAxisLabelPaint,
            labelAnchor,
            0f
        )
    }

    private fun drawCycleDayValue(side: Float, xPosition: Float, value: String) {
        drawLabel(canvas, value, xPosition, side, labelAnchor, 0f)
    }

    private fun drawMonthLabels(side: Float) {
        mAxisLabelPaint.typeface = Font.PRIMARY.get(context)
        mAxisLabelPaint.color = darkGreyColor
        mAxisLabelPaint.textSize = labelTextSize
        forEachVisibleLabel(DayOfMonthAxisFormatter(dates)) { xPos, label, position, value, size ->
            drawMonthLabel(side, xPos, label, position, value, size)
        }
        Utils.drawXAxisValue(canvas, leftMonth,
            mViewPortHandler.contentLeft() - monthLabelXOffset, side,
            mAxisLabelPaint, labelAnchor, 0f)
        Utils.drawXAxisValue(canvas, rightMonth,
            mViewPortHandler.contentRight() + monthLabelXOffset, side,
            mAxisLabelPaint, labelAnchor, 0f)
    }

    private fun drawMonthLabel(
        side: Float,
        xPosition: Float,
        value: String,
        position: Int,
        entryValue: Float,
        size: Int
    ) {
        // position is the pair index and size is twice the entry count. With 7 entries, size is 14
        // and the last position is 12, so 12 + 2 >= 14 marks it as the right edge.
        if (position == 0 || position + 2 >= size) {
            val date = dates[entryValue.toInt()]
            // The month is abbreviated in the default locale and uppercased. An entry with no date
            // gives an empty name.
            val month = date?.format(DateTimeFormatter.ofPattern("MMM"))?.uppercase() ?: ""
            if (position == 0) {
                leftMonth = month
            } else {
                rightMonth = month
            }
        }
        drawLabel(canvas, value, xPosition, side, labelAnchor, 0f)
    }

    private fun drawFertileWindow(side: Float) {
        mAxisLabelPaint.typeface = Font.SEMI_BOLD.get(context)
        mAxisLabelPaint.color = nearBlackColor
        mAxisLabelPaint.textSize = semiBoldTextSize
        val formatter = FertileWindowAxisFormatter(context, fertileWindow, fertilityForecast)
        forEachVisibleLabel(formatter) { xPos, label, _, entryValue, _ ->
            if (!formatter.isFertileDay(entryValue)) return@forEachVisibleLabel
            // A new paint is built for each badge because its colour is chosen per day by the
            // formatter.
            val bluePaint = Paint()
            bluePaint.color = formatter.getColor(entryValue)
            bluePaint.style = Paint.Style.FILL
            drawBadge(side, xPos, label, bluePaint)
        }
    }

    private fun drawBadge(side: Float, xPosition: Float, drawValue: String, paint: Paint) {
        // An empty label means no badge, so formatters return "" for days that need none.
        if (drawValue.isEmpty()) return
        // The badge is a square of side spacing centred on the label point; with spacing 16 it
        // spans x - 8 to x + 8.
        val rectLeft = xPosition - spacing / 2
        val rectTop = side - spacing / 2
        val rectRight = xPosition + spacing / 2
        val rectBottom = side + spacing / 2
        canvas.drawRoundRect(rectLeft, rectTop, rectRight, rectBottom, cornerRadius,
            cornerRadius, paint)
        if (drawValue == fertileIndicatorText) {
            val deltaY = mAxisLabelPaint.descent() - mAxisLabelPaint.ascent()
            // The anchor y is 0, so the text's top would sit at side. Raising it by half the text
            // height centres the text on the badge.
            val calculatedSide = side - deltaY / 2
            super.drawLabel(canvas, drawValue, xPosition, calculatedSide, labelAnchor, 0f)
        } else {
            val icon = ContextCompat.getDrawable(context,
                IconFont.INSTANCE.icons.findIcon(drawValue)
            )
            // This is the icon's width-to-height ratio, which is 1 when no drawable is found. A
            // 24x12 icon with iconSize 10 gives factor 2, so the icon is 20px wide and 10px tall.
            val factor = (icon?.intrinsicWidth?.toFloat() ?: 1f) /
                    (icon?.intrinsicHeight?.toFloat() ?: 1f)
            val scaledIconSize = (factor * iconSize).toInt()
            val iconRectLeft = xPosition - scaledIconSize / 2
            val iconRectTop = side - iconSize / 2
            val iconRectRight = xPosition + scaledIconSize / 2
            val iconRectBottom = side + iconSize / 2
            icon?.bounds =
                Rect(iconRectLeft.toInt(), iconRectTop.toInt(), iconRectRight.toInt(), iconRectBottom.toInt())
            // SRC_IN recolours only the icon's opaque pixels with the row's current label colour.
            val colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                mAxisLabelPaint.color, BlendModeCompat.SRC_IN)
            icon?.colorFilter = colorFilter
            icon?.draw(canvas)
        }
    }

    private fun forEachVisibleLabel(
        formatter: IAxisValueFormatter,
        from: Int = 0,
        drawer: (Float, String, Int, Float, Int) -> Unit
    ) {
        // Only the x slots are filled with entry values, and the y slots stay 0.
        // pointValuesToPixel converts the array in place to pixel coordinates.
        val pointsArray = FloatArray(mXAxis.mEntryCount * 2)
        for (i in 0 until pointsArray.size step 2) {
            pointsArray[i] = mXAxis.mEntries[i / 2]
        }
        mTrans.pointValuesToPixel(pointsArray)
        for (i in from until pointsArray.size step 2) {
            val xPosition = pointsArray[i]
            if (mViewPortHandler.isInBoundsX(xPosition)) {
                val index = i / 2
                val position = mXAxis.mEntries[index]
                // The drawer gets the pixel x, the label (empty when the formatter returns null),
                // the pair index i rather than the entry index, the entry value and the array
                // size.
                drawer(xPosition, formatter.getFormattedValue(position, mXAxis) ?: "",
                    i, position, pointsArray.size)
            }
        }
    }

    private fun drawPeriod(side: Float) {
        mAxisLabelPaint.color = plumColor
        // The colour is set here, while typeface and size are inherited from drawMonthLabels.
        forEachVisibleLabel(PeriodAxisFormatter(context.resources, period)) { xPos, label, pos, value, size ->
            drawPeriodLabel(side, xPos, label, pos, value)
        }
    }

    private fun drawPeriodLabel(
        side: Float,
        xPosition: Float,
        value: String,
        position: Int,
        entryValue: Float
    ) {
        // Period badges use the plum fill.
        drawBadge(side, xPosition, value, plumPaint)
    }

    private fun drawBluePill(
        side: Float,
        xPosition: Float,
        value: String
    ) {
        // Cervical fluid badges use the shared blue fill field.
        drawBadge(side, xPosition, value, bluePaint)
    }

    companion object
}
