// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.utils;

/** A point in pixels, or an anchor given as fractions of a label's width and height. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
