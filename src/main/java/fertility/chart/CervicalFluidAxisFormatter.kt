/*
 * Labels each chart axis position with the string whose resource ID is the iconResId of the
 * cervical-fluid entry at that position; positions with no entry get an empty label.
 */
package fertility.chart

import android.content.res.Resources
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.britezo.fertility.model.enums.CervicalFluid

class CervicalFluidAxisFormatter(
    private val resources: Resources,
    private val cervicalFluid: Map<Int, CervicalFluid>
) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // toInt truncates toward zero, so 3.9 reads the entry for key 3.
        val index = value.toInt()
        val cervicalFluid = cervicalFluid[index]
        return if (cervicalFluid != null) {
            resources.getString(cervicalFluid.iconResId) ?: ""
        } else ""
    }
}
