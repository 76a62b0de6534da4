// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.animation;

/** Handed to the renderers; the charts here draw their data at once, without an entry animation. */
public class ChartAnimator {
}
