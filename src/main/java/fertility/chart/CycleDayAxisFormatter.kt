/*
 * Labels each axis position with the cycle-day text mapped to its truncated integer key, or with
 * an empty string when nothing is mapped.
 */
package fertility.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class CycleDayAxisFormatter(private val cycleDays: Map<Int, String>) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return cycleDays[value.toInt()] ?: ""
    }
}
