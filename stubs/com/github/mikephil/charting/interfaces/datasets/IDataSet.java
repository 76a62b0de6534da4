// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A labelled series of entries, drawn against one y axis. */
public interface IDataSet {
    String getLabel();

    List<Entry> getEntries();

    int getEntryCount();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    boolean isDrawValuesEnabled();

    boolean isHighlightEnabled();

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
