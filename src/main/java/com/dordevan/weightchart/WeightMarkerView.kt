/*
 * Marker popup that shows a highlighted entry's y value with one decimal place, drawn centred
 * above the touched point.
 */
package com.dordevan.weightchart

import android.content.Context
import com.britezo.fertility.R
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat

internal class WeightMarkerView(context: Context) : MarkerView(context, WeightChartResourceIds.chartHeaderLayout) {

    /**
     * Always one decimal place: 62 shows as 62.0 and 62.37 as 62.4.
     */
    private val decimalFormat = DecimalFormat("0.0")
    private val valueText: TextView = findViewById(R.id.value_text)
    override fun getOffset(): MPPointF {
        // Shifting left by half the width and up by the full height puts the marker's bottom
        // centre on the point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(e: Entry, highlight: Highlight) {

        valueText.text = decimalFormat.format(e.y.toDouble())
        super.refreshContent(e, highlight)
    }
}
