// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** Bars of one colour. */
public class BarDataSet extends DataSet {
    public BarDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }
}
