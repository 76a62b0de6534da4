/*
 * Labels each axis position with the day-of-month number of the date mapped to its truncated key,
 * so a date on the 14th shows "14"; unmapped positions return null.
 */
package fertility.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.time.LocalDate

class DayOfMonthAxisFormatter(private val dates: Map<Int, LocalDate>) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String? {
        val date = dates[value.toInt()]
        return if (date != null) {
            date.dayOfMonth.toString()
        } else null
    }
}
