// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of a chart and the bounds of their entries, overall and per y axis. */
public class ChartData<T extends IDataSet> {
    protected List<T> mDataSets;
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;
    protected float mLeftAxisMin;
    protected float mLeftAxisMax;
    protected float mRightAxisMin;
    protected float mRightAxisMax;

    public ChartData() {
        mDataSets = new ArrayList<>();
        calcMinMax();
    }

    /**
     * This stub copies the list, so data sets added later to the caller's list are not seen here;
     * MPAndroidChart keeps the list it is given.
     */
    public ChartData(List<T> dataSets) {
        mDataSets = new ArrayList<>(dataSets);
        calcMinMax();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(Arrays.asList(dataSets));
    }

    /** Recomputes the bounds after entries or data sets changed. */
    public void notifyDataChanged() {
        calcMinMax();
    }

    protected void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        mLeftAxisMin = Float.MAX_VALUE;
        mLeftAxisMax = -Float.MAX_VALUE;
        mRightAxisMin = Float.MAX_VALUE;
        mRightAxisMax = -Float.MAX_VALUE;
        for (T set : getDataSets()) {
            // Each set's bounds are recomputed here, so notifyDataChanged also picks up entries
            // changed inside a set; in MPAndroidChart the set must first be told through its own
            // notifyDataSetChanged.
            set.calcMinMax();
            if (set.getEntryCount() == 0) continue;
            mXMin = Math.min(mXMin, set.getXMin());
            mXMax = Math.max(mXMax, set.getXMax());
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                mLeftAxisMin = Math.min(mLeftAxisMin, set.getYMin());
                mLeftAxisMax = Math.max(mLeftAxisMax, set.getYMax());
            } else {
                mRightAxisMin = Math.min(mRightAxisMin, set.getYMin());
                mRightAxisMax = Math.max(mRightAxisMax, set.getYMax());
            }
        }
        if (mXMin > mXMax) {
            // No entries at all: an empty range at 0.
            mXMin = mXMax = mYMin = mYMax = 0f;
        }
        // An axis without data sets takes the other axis's bounds.
        if (mLeftAxisMin > mLeftAxisMax) {
            mLeftAxisMin = mRightAxisMin > mRightAxisMax ? mYMin : mRightAxisMin;
            mLeftAxisMax = mRightAxisMin > mRightAxisMax ? mYMax : mRightAxisMax;
        }
        if (mRightAxisMin > mRightAxisMax) {
            mRightAxisMin = mLeftAxisMin;
            mRightAxisMax = mLeftAxisMax;
        }
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        return index < 0 || index >= sets.size() ? null : sets.get(index);
    }

    /** The first data set with this label, or null. */
    public T getDataSetByLabel(String label, boolean ignoreCase) {
        for (T set : getDataSets()) {
            if (ignoreCase ? set.getLabel().equalsIgnoreCase(label) : set.getLabel().equals(label)) {
                return set;
            }
        }
        return null;
    }

    public void addDataSet(T dataSet) {
        if (dataSet == null) return;
        mDataSets.add(dataSet);
        calcMinMax();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : getDataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMin : mRightAxisMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMax : mRightAxisMax;
    }
}
