/*
 * Draws the line chart, then overlays a tinted intercourse icon at the top of the content area
 * over each day not marked NOT_TODAY. Days become screen x positions through the left axis
 * transformer, and days outside the visible x range are skipped.
 */
package app.chart.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.icons.IconFont
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.Intercourse
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws the chart's lines and, above the content, the intercourse icon of each day that has one
 * (days keyed like the chart's x values).
 */
class IntercourseChartRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    private val context: Context,
    private val intercourse: Map<Int, Intercourse>
) : LineChartRenderer(chart, animator, viewPortHandler) {

    private val iconSize = context.resources.getDimension(R.dimen.ten)
    private val iconColor = ContextCompat.getColor(context, R.color.plum_100)

    override fun drawExtras(c: Canvas) {
        super.drawExtras(c)
        val days = intercourse.filterValues { it != Intercourse.NOT_TODAY }
        if (days.isEmpty()) return
        // Holds x,y pairs as the transformer expects; only x is filled, since every icon sits at
        // the same height.
        val points = FloatArray(days.size * 2)
        // filterValues keeps the map's order, so index i here matches index i of days.values
        // below.
        days.keys.forEachIndexed { i, day -> points[i * 2] = day.toFloat() }
        mChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(points)
        val top = mViewPortHandler.contentTop() + iconSize
        days.values.forEachIndexed { i, value ->
            val x = points[i * 2]
            if (!mViewPortHandler.isInBoundsX(x)) return@forEachIndexed
            val name = context.getString(value.iconResId)
            val icon = ContextCompat.getDrawable(context, IconFont.INSTANCE.icons.findIcon(name))
                ?: return@forEachIndexed
            val half = iconSize / 2
            // A square of iconSize centred on the day; for iconSize 20 and x 100 it spans 90 to
            // 110 horizontally.
            icon.bounds = Rect((x - half).toInt(), (top - half).toInt(), (x + half).toInt(), (top + half).toInt())
            // SRC_IN keeps the icon's shape but fills it with the plum colour.
            icon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                iconColor, BlendModeCompat.SRC_IN)
            icon.draw(c)
        }
    }
}
