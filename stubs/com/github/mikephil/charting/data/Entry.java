// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.data;

/** One value of a data set: x along the x axis, y along its y axis. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Entry(x=" + x + ", y=" + y + ")";
    }
}
