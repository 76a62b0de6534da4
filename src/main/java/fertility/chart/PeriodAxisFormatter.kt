/*
 * Shows the period icon string at any axis position whose truncated key is in the map; the map's
 * values are never read, and other positions get an empty label.
 */
package fertility.chart

import android.content.res.Resources
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.britezo.fertility.R

class PeriodAxisFormatter(
    private val resources: Resources,
    private val period: Map<Int, *>
) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return if (period.containsKey(value.toInt())) {
            resources.getString(R.string.ic_period)
        } else ""
    }
}
