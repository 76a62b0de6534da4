// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.data;

/** Bar data sets; barWidth is in x-axis units. */
public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }
}
