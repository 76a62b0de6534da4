/*
 * A Y-axis renderer for the charting library that narrows the grid clipping area by top and bottom
 * insets read from dimension resources. It also drops axis labels that fall outside that narrowed
 * area. getGridClippingRect recomputes the clip bounds and stores them in clipTop and clipBottom.
 * drawYLabels then compares label pixel positions against those stored values. Until
 * getGridClippingRect has run, both bounds are 0.
 */
package app.chart.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import app.ui.ViewUtils
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.britezo.fertility.R

class ClippedYAxisRenderer constructor(
        viewPortHandler: ViewPortHandler, yAxis: YAxis, tran: Transformer,
        private val context: Context) : YAxisRenderer(viewPortHandler, yAxis, tran) {
    /**
     * This is a pixel y bound, and labels whose y is greater (lower on screen) are skipped.
     */
    private var clipBottom = 0f
    private var clipTop = 0f

    override fun getGridClippingRect(): RectF {
        val bottomClip = ViewUtils.getFloatDimenRes(context, R.dimen.y_axis_bottom_clipping)
        val topClip = ViewUtils.getFloatDimenRes(context, R.dimen.y_axis_top_clipping)
        clipBottom = mViewPortHandler.contentRect.bottom - bottomClip
        clipTop = mViewPortHandler.contentRect.top + topClip
        val rect = RectF(mViewPortHandler.contentRect)
        rect.set(rect.left, clipTop, rect.right, clipBottom)
        mGridClippingRect.set(rect)
        // The negative inset widens the rect by the grid line width above and below, so lines
        // lying exactly on the clip edge are drawn whole.
        mGridClippingRect.inset(0f, -mAxis.gridLineWidth)
        return mGridClippingRect
    }

    override fun drawYLabels(canvas: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
        var labelsToSkipTop = 0
        var labelsToSkipBottom = 0
        // positions holds x,y pixel pairs, so the odd indices are the y values being counted.
        for (i in 1 until positions.size step 2) {
            if (positions[i] > clipBottom) {
                labelsToSkipBottom ++
            }
            if (positions[i] < clipTop) {
                labelsToSkipTop ++
            }
        }
        // Only draw labels that lie inside the clipped grid area
        for (i in labelsToSkipBottom until mYAxis.mEntryCount - labelsToSkipTop) {
            // The loop drops entries from the low end and the high end by index, which assumes low
            // indices sit lowest on screen. For example, with 6 entries, one below clipBottom and
            // one above clipTop, indices 1 to 4 are drawn.
            val text = mYAxis.getFormattedLabel(i)
            canvas.drawText(text, fixedPosition + mYAxis.labelXOffset, positions[i * 2 + 1] + offset, mAxisLabelPaint)
        }
    }
}
