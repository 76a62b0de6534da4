/*
 * Draws a scrollable fertility chart on top of the chart library's CombinedChart: basal
 * temperature is a line on the left axis, the fertility forecast is a cubic line on the right
 * axis, and fertile-window and period days are full-height bars on the right axis. bindData must
 * run first; it builds the data and custom renderers from the model and then styles the axes.
 * updateData prepends older days while keeping the viewport, and setCompactMode switches between a
 * 10-day and a 24-day window. onDraw measures a clip limit and an indicator x, which
 * getDailyDataIndex uses to turn a screen position into a day index. The chart listens to its own
 * gestures: touches pause programmatic scrolling, and drags report index changes and ask for more
 * data at the left edge.
 */
package com.britezo.fertility.ui.fragments.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.ui.fragments.chart.data.FertilityChartData
import app.chart.render.ClippedYAxisRenderer
import app.chart.render.FertilityXAxisRenderer
import app.chart.render.IntercourseChartRenderer
import com.britezo.fonts.Font
import com.britezo.ovia.model.EntityLimits
import kotlin.math.roundToInt
import app.ui.ViewUtils

/**
 * Combined chart showing temperature, fertility forecast, fertile window and period data.
 */
class FertilityChart(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr : Int = -1
) : CombinedChart(context, attributeSet, defStyleAttr), ChartGestureDefaults {

    companion object

    /**
     * Comparator that sorts bar entries by x value.
     */
    class BarEntryXComparator : Comparator<BarEntry> {
        /**
         * Used by mapToBarEntries so period bars come out in ascending x even when the source map
         * iterates in another order.
         */
        override fun compare(entry1: BarEntry, entry2: BarEntry): Int {
            return entry1.x.compareTo(entry2.x)
        }
    }

    /**
     * Right axis formatter that hides non-positive values.
     */
    class DayAxisValueFormatter : IAxisValueFormatter {

        /**
         * Only the label is truncated, so 3.7 shows as "3", while 0 and the expanded-mode minimum
         * of -1 show no label at all.
         */
        override fun getFormattedValue(x: Float, axis: AxisBase?): String {
            return if (x <= 0) ""
            else x.toInt().toString()
        }

    }

    /**
     * Set only by bindData; configureRenderers, applyAxisStyles and the create* builders read it,
     * so none of them may run before bindData.
     */
    private lateinit var model: FertilityChartData

    /**
     * True shows 10 days at once and false shows 24; the same flag picks label counts, axis
     * minimums, offsets and indicator columns.
     */
    private var isCompact = true

    // Shift currently applied to the left axis minimum for expanded mode.
    private var leftAxisMinShift = 0f

    private val primaryColor = ContextCompat.getColor(context, R.color.blueberry_blue)
    private val secondaryColor = ContextCompat.getColor(context, R.color.yellow_60)
    private val rightAxisColor = ContextCompat.getColor(context, R.color.yellow_100)
    /**
     * Used as the x of the dashed indicator line in onDraw; -1 lies left of the clipped content
     * area, so no line is visible until a caller sets it.
     */
    var indicatorLineXPosition = -1f

    private val indicatorLineTopOffset = context.resources.getInteger(R.integer.indicator_line_top_offset)
    private val indicatorPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.gray_60)
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.quarter_spacing)
        strokeCap = Paint.Cap.ROUND
        // Draws 15 px dashes with 30 px gaps.
        pathEffect = DashPathEffect(floatArrayOf(15f, 30f), 0f)
    }

    // Distance subtracted from the content bottom before the content is clipped.
    private val bottomClippingOffset = context.resources.getInteger(R.integer.bottom_clipping_offset)
    /**
     * Stays -1 until onDraw first measures the content; moveToDailyIndex treats -1 as not measured
     * yet.
     */
    private var indicatorClipX = -1f

    /**
     * These labels are also the keys that updateData uses with getDataSetByLabel, so they must
     * stay distinct.
     */
    private val temperatureLabel = resources.getString(R.string.temperature)
    private val forecastLabel = resources.getString(R.string.fertility_forecast)
    private val fertileWindowLabel = resources.getString(R.string.fertile_window)
    private val periodLabel = resources.getString(R.string.period)

    private var contentBottomLimit = 0f
    /**
     * Holds the largest content bottom seen so far; onDraw recomputes the clip limit and
     * indicatorClipX only when the content bottom grows past it, and setCompactMode resets it to 0
     * to force that recompute.
     */
    private var lastContentBottom = 0f
    /**
     * The last index sent through updateDailyData, so a drag reports each day only once.
     */
    private var lastDailyIndex = 0
    /**
     * True between gesture start and end; moveToDailyIndex does nothing while it is set.
     */
    private var isGesturing = false

    var requestUpdate: (() -> Unit)? = null
    var updateDailyData: ((Int) -> Unit)? = null

    /**
     * Prepends entries to the given data set.
     */
    private fun prependEntries(entries: List<Entry>, dataSet: IDataSet) {
        // Each entry is inserted at index 0 in reversed order, so the block keeps its own order at
        // the front: existing [5,6] and new [1,2] give [1,2,5,6].
        val data = entries.reversed()
        if (dataSet is LineDataSet) {
            dataSet.entries = dataSet.entries.toMutableList().apply {
                data.forEach {
                    add(0, it)
                }
            }
        } else if (dataSet is BarDataSet) {
            dataSet.entries = dataSet.entries.toMutableList().apply {
                data.forEach {
                    // The cast holds because bar sets here are filled only by toBarEntries and
                    // mapToBarEntries.
                    add(0, it as BarEntry)
                }
            }
        }
    }

    private fun applyAxisStyles() {
        // Bottom Axis (x)
        val xAxis = this.xAxis
        xAxis.granularity = 1f
        xAxis.labelCount = if (isCompact) 10 else 24
        xAxis.yOffset = -ViewUtils.getDimenInDp(context, R.dimen.default_spacing)
        xAxis.textSize = ViewUtils.getDimenInDp(context, R.dimen.text14)
        xAxis.typeface = Font.PRIMARY.get(context)

        // Left Axis (y)
        val leftAxis = this.axisLeft
        leftAxis.gridColor = primaryColor
        leftAxis.gridLineWidth = 1f
        leftAxis.xOffset = ViewUtils.getDimenInDp(context, R.dimen.default_spacing)
        leftAxis.textColor = primaryColor
        leftAxis.textSize = ViewUtils.getDimenInDp(context, R.dimen.text12)
        leftAxis.typeface = Font.PRIMARY.get(context)
        // Applies only the difference between the target shift (0 compact, -0.5 expanded) and the
        // shift already applied, so repeated calls never stack. The first expanded call gives -0.5
        // - 0 = -0.5; a second gives 0; going back to compact gives 0 - (-0.5) = +0.5, which
        // restores the minimum.
        val minShift = (if (isCompact) 0f else -0.5f) - leftAxisMinShift
        if (minShift != 0f) leftAxis.axisMinimum += minShift
        leftAxisMinShift += minShift
        // With no temperatures the left axis gets a fixed range 5 units beyond the allowed basal
        // limits for the user's unit, which overrides the shift above.
        if (model.basalTemperature.isEmpty()) {
            val tempUnit = FertilityApplication.getInstance().settings.temperatureUnits
            leftAxis.axisMinimum = EntityLimits.getMinBasalTemp(tempUnit) - 5f
            leftAxis.axisMaximum = EntityLimits.getMaxBasalTemp(tempUnit) + 5f
        }

        // Right Axis (y)
        val rightAxis = this.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.labelCount = 10
        rightAxis.xOffset = -ViewUtils.getDimenInDp(context, R.dimen.half_spacing)
        rightAxis.textColor = rightAxisColor
        rightAxis.textSize = ViewUtils.getDimenInDp(context, R.dimen.text12)
        rightAxis.typeface = Font.PRIMARY.get(context)
        // Bars have y 10.5 against a maximum of 10.8, so they fill nearly the full height; the
        // lower minimum in expanded mode leaves room below day 0.
        rightAxis.axisMinimum = if (isCompact) 0.2f else -1f
        rightAxis.axisMaximum = 10.8f
        rightAxis.spaceBottom = 30f
        rightAxis.valueFormatter = DayAxisValueFormatter()
    }

    /**
     * Sets up the chart offsets, gestures and custom renderers.
     */
    private fun configureRenderers() {
        extraLeftOffset = 12f
        extraRightOffset = 30f
        extraBottomOffset = 55f

        legend.isEnabled = false
        // The chart is its own gesture listener through ChartGestureDefaults, which drives
        // isGesturing and onChartTranslate below.
        setOnChartGestureListener(this)
        setScaleEnabled(false)

        // Reuses the transformer of the renderer being replaced, so left-axis positions map as
        // before.
        rendererLeftYAxis = ClippedYAxisRenderer(
            viewPortHandler,
            axisLeft,
            rendererLeftYAxis.transformer,
            context
        )

        setXAxisRenderer(FertilityXAxisRenderer(
            viewPortHandler,
            xAxis,
            rendererRightYAxis.transformer,
            context,
            model.date,
            model.cycleDay,
            model.cervicalFluid,
            model.period,
            model.fertilityForecast,
            model.fertile))

        // The combined renderer draws through exactly these two renderers in list order: the bars
        // first, then the intercourse markers from model.intercourse.
        renderer = object : CombinedChartRenderer(this, animator, viewPortHandler) {
            override fun createRenderers() {
                mRenderers.add(BarChartRenderer(this@FertilityChart, animator, viewPortHandler))
                mRenderers.add(IntercourseChartRenderer(this@FertilityChart, animator, viewPortHandler, context, model.intercourse))
            }
        }

        setVisibleXRangeMaximum(if (isCompact) 10f else 24f)
        // Starts the view at the first day.
        moveViewToX(0f)
    }

    private fun mapToLineEntries(map: Map<out Number, Number>): List<Entry> {
        return map.entries.map {
            // The day key is truncated before use, so a key of 3.9 lands on x = 3.
            Entry(it.key.toInt().toFloat(), it.value.toFloat())
        }
    }

    private fun toBarEntries(dayList: List<Number>): List<BarEntry> {
        // Every day gets the same height, 10.5 on the right axis.
        return dayList.map { BarEntry(it.toInt().toFloat(), 10.5f) }
    }

    private fun mapToBarEntries(map: Map<out Number, *>): List<BarEntry> {
        // Sorted because a map gives no order guarantee here.
        return map.map { BarEntry(it.key.toInt().toFloat(), 10.5f) }
            .sortedWith(BarEntryXComparator())
    }

    private fun createLineData(): LineData {
        val temperatureEntries = mapToLineEntries(model.basalTemperature)

        val temperatureDataSet = LineDataSet(temperatureEntries, temperatureLabel).apply {
            color = primaryColor
            lineWidth = 3f
            circleRadius = 6f
            setCircleHoleColor(primaryColor)
            setCircleColor(primaryColor)
            setDrawValues(false)
        }

        val forecastEntries = mapToLineEntries(model.fertilityForecast)
        val forecastDataSet = LineDataSet(forecastEntries, forecastLabel).apply {
            color = secondaryColor
            lineWidth = 3f
            setDrawCircles(false)
            setDrawValues(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
            // Only the forecast uses the right axis; the temperature set keeps the default left
            // axis.
            axisDependency = YAxis.AxisDependency.RIGHT
        }

        return LineData(temperatureDataSet, forecastDataSet)
    }


    private fun createBarData(): BarData {
        val fertileEntries = toBarEntries(model.fertile)
        val fertileDataSet = BarDataSet(fertileEntries, fertileWindowLabel).apply {
            color = ContextCompat.getColor(context, R.color.yellow_08)
            axisDependency = YAxis.AxisDependency.RIGHT
            setDrawValues(false)
        }

        val periodEntries = mapToBarEntries(model.period)
        val periodDataSet = BarDataSet(periodEntries, periodLabel).apply {
            color = ContextCompat.getColor(context, R.color.plum_100_20)
            axisDependency = YAxis.AxisDependency.RIGHT
            setDrawValues(false)
        }

        return BarData(fertileDataSet, periodDataSet).apply {
            // Width is taken from the x axis label width as it stands when this runs.
            barWidth = mXAxis.mLabelWidth.toFloat()
        }
    }

    /**
     * The model is stored first because every builder below reads it. Renderers are installed
     * before the axis styles, and the x maximum is then raised by 0.3 so the last day is not flush
     * with the right edge.
     */
    fun bindData(chartData: FertilityChartData) {
        model = chartData
        val data = CombinedData()
        data.setData(createLineData())
        data.setData(createBarData())
        this.data = data
        configureRenderers()
        applyAxisStyles()
        xAxis.axisMaximum += 0.3f
    }

    /**
     * Scrolls the chart to the DailyData entry that has been selected.
     */
    fun moveToDailyIndex(index: Int) {
        if (isGesturing) return
        // Moves when the indicator has been measured and the requested day is not the one under
        // it.
        val shouldOffScreenMove = indicatorClipX != -1f && index != getDailyDataIndex()
        // Also moves when the index is the day just below the data's x maximum; with no data the
        // check is false.
        val shouldEndDataMove = data?.xMax?.toInt().let { it != null && index == it - 1 }
        if (shouldOffScreenMove || shouldEndDataMove) {
            // Puts the window's left edge a full window before the index. For example, compact
            // mode with index 30 gives 30 - 10 + 0.3 = 20.3, so the view spans about 20.3 to 30.3.
            moveViewToAnimated(index - (if (isCompact) 10f else 24f) + 0.3f, 0f, YAxis.AxisDependency.LEFT, 200L)
        }
    }

    fun setCompactMode(shouldBeCompact: Boolean) {
        // The current day is read before the mode changes, because the new offsets and range alter
        // what lies under the indicator.
        val dailyIndex = getDailyDataIndex()
        isCompact = shouldBeCompact
        extraBottomOffset = if (shouldBeCompact) 55f else 40f
        // Resets any zoom and pan before the new visible range is applied.
        fitScreen()
        setVisibleXRangeMaximum(if (isCompact) 10f else 24f)
        applyAxisStyles()
        (rendererXAxis as FertilityXAxisRenderer).apply {
            updateCycleDayOffset()
        }
        lastContentBottom = 0f
        // Posted so the scroll runs after the next layout and draw have recomputed indicatorClipX
        // for the new mode.
        post {
            moveToDailyIndex(dailyIndex)
        }
    }

    fun updateData(newData: FertilityChartData, onFinishedUpdating: () -> Unit) {
        // Requires bindData first: each cast throws if data is null or a label is missing.
        val forecastDataSet = data?.getDataSetByLabel(forecastLabel, false) as LineDataSet
        val temperatureDataSet = data?.getDataSetByLabel(temperatureLabel, false) as LineDataSet
        val periodDataSet = data?.getDataSetByLabel(periodLabel, false) as BarDataSet
        val fertileDataSet = data?.getDataSetByLabel(fertileWindowLabel, false) as BarDataSet

        val newTemperatureEntries = mapToLineEntries(newData.basalTemperature)
        val newForecastEntries = mapToLineEntries(newData.fertilityForecast)
        val newPeriodEntries = mapToBarEntries(newData.period)
        val newFertileEntries = toBarEntries(newData.fertile)
        // The lowest visible x is saved before the data grows, so the same x can be restored after
        // the rebuild.
        val oldXVisible = lowestVisibleX

        // Prepending keeps ascending x order only when every new day comes before the existing
        // ones.
        prependEntries(newTemperatureEntries, temperatureDataSet)
        prependEntries(newForecastEntries, forecastDataSet)
        prependEntries(newPeriodEntries, periodDataSet)
        prependEntries(newFertileEntries, fertileDataSet)

        // The data totals are refreshed first, then the chart recomputes axes and offsets from
        // them.
        data?.notifyDataChanged()
        notifyDataSetChanged()

        moveViewToX(oldXVisible)
        setVisibleXRangeMaximum(if (isCompact) 10f else 24f)
        onFinishedUpdating()
    }

    private fun getDailyDataIndex(): Int {
        // Maps the indicator's x at the content's vertical center to a chart value and rounds it
        // to a day; a negative result is clamped to 0.
        val value = getValuesByTouchPoint(indicatorClipX,
            contentRect.centerY(), YAxis.AxisDependency.LEFT)
        val index = value.x.roundToInt()
        return if (index >= 0) index else 0
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
        super<ChartGestureDefaults>.onChartDoubleTapped(me)
    }

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
        super<ChartGestureDefaults>.onChartFling(me1, me2, velocityX, velocityY)
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        isGesturing = false
    }

    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        isGesturing = true
    }

    override fun onChartLongPressed(me: MotionEvent?) {
        super<ChartGestureDefaults>.onChartLongPressed(me)
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        super<ChartGestureDefaults>.onChartScale(me, scaleX, scaleY)
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
        super<ChartGestureDefaults>.onChartSingleTapped(me)
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        val dailyIndex = getDailyDataIndex()
        if (dailyIndex != lastDailyIndex) {
            updateDailyData?.invoke(dailyIndex)
            lastDailyIndex = dailyIndex
            // if the start of the chart's visible area is reached, we request more data
            if (lowestVisibleX == xAxis.axisMinimum) {
                with(mChartTouchListener as BarLineChartTouchListener) {
                    stopDeceleration()
                }
                requestUpdate?.invoke()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn before bindData. The whole pass below runs here instead of in the base
        // class draw.
        if (data == null) return

        rendererLeftYAxis.computeAxis(axisLeft.axisMinimum, axisLeft.axisMaximum, false)
        rendererRightYAxis.computeAxis(axisRight.axisMinimum, axisRight.axisMaximum, false)
        rendererXAxis.computeAxis(xAxis.axisMinimum, xAxis.axisMaximum, false)

        // Recomputes contentRect from the axes just computed; the steps below read its edges.
        calculateOffsets()

        val clipRestoreCount = canvas.save()
        try {
            // Runs when the content bottom grows. The clip limit is the bottom minus
            // bottomClippingOffset. The indicator sits one column in from the right, with 22
            // columns in compact mode and 46 in expanded mode: right = 1100 in compact mode gives
            // 1100 - 50 = 1050. invalidate redraws with these values.
            if (contentRect.bottom > lastContentBottom) {
                lastContentBottom = contentRect.bottom
                contentBottomLimit = contentRect.bottom - bottomClippingOffset
                val columnCount = if (isCompact) 22 else 46
                indicatorClipX = contentRect.right - (contentRect.right / columnCount)
                invalidate()
            }

            // Data, grid lines and the indicator are clipped at contentBottomLimit instead of the
            // full content bottom.
            contentRect.bottom = contentBottomLimit
            canvas.clipRect(contentRect)

            renderer.drawData(canvas)
            rendererLeftYAxis.renderGridLines(canvas)
            renderer.drawExtras(canvas)
            renderer.drawValues(canvas)
            canvas.drawLine(indicatorLineXPosition, contentRect.top + indicatorLineTopOffset, indicatorLineXPosition, contentRect.bottom, indicatorPaint)
        } finally {
            // Restoring the canvas removes the clip, so the axis labels drawn next are not cut
            // off.
            canvas.restoreToCount(clipRestoreCount)
        }

        rendererXAxis.renderAxisLabels(canvas)
        rendererLeftYAxis.renderAxisLabels(canvas)
        rendererRightYAxis.renderAxisLabels(canvas)
    }
}
