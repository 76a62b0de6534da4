// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** The label text of an axis value; null or "" draws no label. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
