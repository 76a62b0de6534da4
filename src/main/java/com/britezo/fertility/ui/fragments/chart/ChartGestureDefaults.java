/*
 * Gives empty bodies to the double-tap, fling, long-press, scale and single-tap callbacks of
 * MPAndroidChart's OnChartGestureListener, so an implementer overrides only the ones it reacts to;
 * each default ignores its event.
 */
package com.britezo.fertility.ui.fragments.chart;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

public interface ChartGestureDefaults extends OnChartGestureListener {
    @Override
    default void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    default void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    default void onChartLongPressed(MotionEvent me) {
    }

    @Override
    default void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    default void onChartSingleTapped(MotionEvent me) {
    }
}
