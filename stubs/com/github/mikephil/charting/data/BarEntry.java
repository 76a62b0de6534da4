// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.data;

/** One bar: it stands at x and reaches from 0 to y. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
