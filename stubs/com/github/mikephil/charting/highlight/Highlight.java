// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A selected entry, and the data set that holds it. */
public class Highlight {
    private final Entry mEntry;
    private final IDataSet mDataSet;

    public Highlight(Entry entry, IDataSet dataSet) {
        mEntry = entry;
        mDataSet = dataSet;
    }

    public float getX() {
        return mEntry.getX();
    }

    public float getY() {
        return mEntry.getY();
    }

    public Entry getEntry() {
        return mEntry;
    }

    public IDataSet getDataSet() {
        return mDataSet;
    }
}
