/*
 * Marks fertile days on a chart axis and picks a color per day from a forecast. The fertile-window
 * list drives both the axis label and isFertileDay, while the forecast map drives only getColor.
 * All three colors are resolved once, when the formatter is built.
 */
package fertility.chart

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.britezo.fertility.R

class FertileWindowAxisFormatter(
    private val context: Context,
    private val fertileWindow: List<Int>,
    private val fertilityForecast: Map<Int, Float>
) : IAxisValueFormatter {
    private val highColor = ContextCompat.getColor(context, R.color.yellow_40)
    private val midColor = ContextCompat.getColor(context, R.color.yellow_30)
    private val lowColor = ContextCompat.getColor(context, R.color.yellow_08)

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The position is truncated before lookup, so 12.7 matches day 12.
        return if (fertileWindow.contains(value.toInt())) {
            return context.resources.getString(R.string.chart_fertile_indicator)
        } else {
            ""
        }
    }

    // Days without a forecast use the high fertility color
    @ColorInt
    fun getColor(value: Float): Int {
        val forecast = fertilityForecast[value.toInt()] ?: return highColor
        // A forecast of 8 or more is high, 6 up to 8 is mid, and anything below 6 is low; for
        // example, 7.5 is mid and 5.9 is low.
        return when {
            forecast >= highFertilityThreshold -> highColor
            forecast >= 6 -> midColor
            else -> lowColor
        }
    }

    fun isFertileDay(value: Float): Boolean {
        return fertileWindow.contains(value.toInt())
    }

    companion object {
        /**
         * An Int compared against Float forecasts, so it acts as 8.0.
         */
        const val highFertilityThreshold = 8
    }
}
